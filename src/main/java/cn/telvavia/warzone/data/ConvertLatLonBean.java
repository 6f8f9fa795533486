package cn.telvavia.warzone.data;

/**
 * A place chosen for the hero-zone query.
 */
public class ConvertLatLonBean {
    public static class DataBean {
        private String address;
        private double lng;
        private double lat;

        public void setAddress(String address) {
            this.address = address;
        }

        public void setLng(double lng) {
            this.lng = lng;
        }

        public void setLat(double lat) {
            this.lat = lat;
        }
    }
}
