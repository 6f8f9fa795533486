// Stand-in for AMap's UiSettings: there are no gestures to set here.
package com.amap.api.maps;

public class UiSettings {
    public void setZoomGesturesEnabled(boolean enabled) {
    }

    public void setZoomInByScreenCenter(boolean byCenter) {
    }
}
