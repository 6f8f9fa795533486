package cn.telvavia.warzone.home;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.telvavia.warzone.R;
import cn.telvavia.warzone.databinding.FragmentHomeBinding;
import cn.telvavia.warzone.home.adapter.InstalledAppAdapter;
import cn.telvavia.warzone.home.cloud.CloudAppListActivity;
import cn.telvavia.warzone.model.HomeViewModel;

/**
 * The 首页 tab: the game's zone change (launch it with a location picked on the map), the other
 * apps' zone change (pick a location, then the app), the cloud phone's app list (with the game's
 * location), and the apps in the VM, each opening its settings dialog.
 */
public class HomeFragment extends Fragment {
    private FragmentHomeBinding mBinding;
    private HomeViewModel mViewModel;
    private final InstalledAppAdapter mAdapter = new InstalledAppAdapter(false);
    private float mLongitude;
    private float mLatitude;

    /** The place the game was launched with: "lng", "lat", "address". */
    private final ActivityResultLauncher<Intent> mLocationLauncher = registerForActivityResult(
            new ActivityResultContracts.StartActivityForResult(), result -> {
                Intent data = result.getData();
                if (result.getResultCode() == Activity.RESULT_OK && data != null) {
                    mLongitude = (float) data.getDoubleExtra("lng", 0);
                    mLatitude = (float) data.getDoubleExtra("lat", 0);
                    TextView tvLocation = mBinding.getRoot().findViewById(R.id.tv_location);
                    tvLocation.setText(getString(R.string.home_location_format, data.getDoubleExtra("lng", 0),
                            data.getDoubleExtra("lat", 0), data.getStringExtra("address")));
                }
            });

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mBinding = FragmentHomeBinding.inflate(inflater, container, false);
        mViewModel = new ViewModelProvider(this).get(HomeViewModel.class);
        mBinding.kingWarZoneChange.setOnClickListener(v -> MapLocationActivity.toActivity(requireActivity(), mLocationLauncher));
        mBinding.otherWarZoneChange.setOnClickListener(v -> startActivity(MapLocationActivity.getIntentForToolbar(requireContext())));
        mBinding.getRoot().findViewById(R.id.cl_cloud_phone).setOnClickListener(v -> CloudAppListActivity.launch(requireContext(), mLongitude, mLatitude));
        RecyclerView rvApps = mBinding.getRoot().findViewById(R.id.recycler_view);
        rvApps.setLayoutManager(new LinearLayoutManager(requireContext()));
        rvApps.setAdapter(mAdapter);
        mAdapter.setOnItemClickListener((adapter, view, position) -> new AppSettingDialog(requireContext(), mAdapter.getItem(position)).show());
        mViewModel.getInstalledAppsMutableLive().observe(getViewLifecycleOwner(), mAdapter::setList);
        return mBinding.getRoot();
    }

    @Override
    public void onResume() {
        super.onResume();
        mViewModel.loadInstalledApps();
    }
}
