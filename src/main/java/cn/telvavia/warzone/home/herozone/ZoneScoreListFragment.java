package cn.telvavia.warzone.home.herozone;

import androidx.fragment.app.Fragment;

import cn.telvavia.warzone.data.ConvertLatLonBean;

/**
 * The hero-zone score list; only the place picked on the map for it (type 2) is here.
 */
public class ZoneScoreListFragment extends Fragment {
    public static ConvertLatLonBean.DataBean selectConvertLatLonBean;
}
