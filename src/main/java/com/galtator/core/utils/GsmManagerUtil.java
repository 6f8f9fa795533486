package com.galtator.core.utils;

import android.content.Context;
import android.telephony.CellIdentityGsm;
import android.telephony.CellIdentityLte;
import android.telephony.CellInfo;
import android.telephony.CellInfoGsm;
import android.telephony.CellInfoLte;
import android.telephony.TelephonyManager;

import com.galtator.logger.VMOSLogger;
import com.galtator.model.RomInfo;
import com.galtator.model.SimulationCellInfo;
import com.galtator.model.VMOSEnvInfo;
import com.galtator.model.VMOSPropertyInfo;
import com.galtator.sdk.VMOSAppContext;

import java.util.ArrayList;
import java.util.List;

/**
 * The host's cells (GSM and LTE) as the VM's simulated cells: handed on when the VM starts.
 */
public class GsmManagerUtil {
    private static final GsmManagerUtil instance = new GsmManagerUtil();

    public interface OnCellInfoChangeListener {
        void onCellInfoChange(List<SimulationCellInfo> cellInfoList);
    }

    public static GsmManagerUtil getInstance() {
        return instance;
    }

    public void startListener(OnCellInfoChangeListener listener, VMOSEnvInfo envInfo, VMOSPropertyInfo propertyInfo, RomInfo romInfo) {
        TelephonyManager telephony = (TelephonyManager) VMOSAppContext.getContext().getSystemService(Context.TELEPHONY_SERVICE);
        List<CellInfo> cells;
        try {
            cells = telephony != null ? telephony.getAllCellInfo() : null;
        } catch (SecurityException e) {
            VMOSLogger.w(e);
            return;
        }
        List<SimulationCellInfo> simulated = new ArrayList<>();
        if (cells != null) {
            for (CellInfo cell : cells) {
                if (cell instanceof CellInfoLte) {
                    CellIdentityLte id = ((CellInfoLte) cell).getCellIdentity();
                    simulated.add(new SimulationCellInfo(id.getMcc(), id.getMnc(), id.getCi(), id.getTac(), id.getPci()));
                } else if (cell instanceof CellInfoGsm) {
                    CellIdentityGsm id = ((CellInfoGsm) cell).getCellIdentity();
                    simulated.add(new SimulationCellInfo(id.getMcc(), id.getMnc(), id.getCid(), id.getLac(), -1));
                }
            }
        }
        if (!simulated.isEmpty()) {
            listener.onCellInfoChange(simulated);
        }
    }
}
