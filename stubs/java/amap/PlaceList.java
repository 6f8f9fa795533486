// Stand-in for AMap's place data, which its servers hold: a small list of places (GCJ-02) that the
// search stand-ins (GeocodeSearch, PoiSearch) look up.
package amap;

import java.util.ArrayList;
import java.util.List;

public final class PlaceList {
    public static final class Place {
        public final String id;
        public final String name;
        public final String address;
        public final double latitude;
        public final double longitude;

        Place(String id, String name, String address, double latitude, double longitude) {
            this.id = id;
            this.name = name;
            this.address = address;
            this.latitude = latitude;
            this.longitude = longitude;
        }
    }

    private static final Place[] PLACES = {
            new Place("B000A8UIN8", "天安门", "北京市东城区东长安街天安门", 39.908722, 116.397499),
            new Place("B000A83M61", "故宫博物院", "北京市东城区景山前街4号故宫博物院", 39.917839, 116.397029),
            new Place("B000A7BD6C", "王府井", "北京市东城区王府井大街王府井", 39.914352, 116.410622),
            new Place("B000A8URXB", "北京站", "北京市东城区毛家湾胡同甲13号北京站", 39.902779, 116.427170),
            new Place("B00155L3GK", "外滩", "上海市黄浦区中山东一路外滩", 31.240018, 121.490331),
            new Place("B00155JBHE", "东方明珠", "上海市浦东新区世纪大道1号东方明珠", 31.239692, 121.499718),
            new Place("B00140TVJ7", "广州塔", "广东省广州市海珠区阅江西路222号广州塔", 23.106415, 113.324520),
            new Place("B02F37T3KJ", "深圳湾公园", "广东省深圳市南山区滨海大道深圳湾公园", 22.511768, 113.949364),
            new Place("B0FFFAB6J2", "西湖", "浙江省杭州市西湖区龙井路1号西湖", 30.245853, 120.141724),
            new Place("B001C7WEXW", "宽窄巷子", "四川省成都市青羊区长顺上街127号宽窄巷子", 30.663785, 104.053430),
    };

    private PlaceList() {
    }

    /** The places whose name or address holds the keyword. */
    public static List<Place> search(String keyword) {
        List<Place> found = new ArrayList<>();
        for (Place place : PLACES) {
            if (place.name.contains(keyword) || place.address.contains(keyword)) {
                found.add(place);
            }
        }
        return found;
    }

    public static Place byId(String id) {
        for (Place place : PLACES) {
            if (place.id.equals(id)) {
                return place;
            }
        }
        return null;
    }

    /** The place nearest to a point. */
    public static Place nearest(double latitude, double longitude) {
        Place nearest = null;
        double best = Double.MAX_VALUE;
        for (Place place : PLACES) {
            double dLat = place.latitude - latitude;
            double dLng = (place.longitude - longitude) * Math.cos(Math.toRadians(latitude));
            double distance = dLat * dLat + dLng * dLng;
            if (distance < best) {
                best = distance;
                nearest = place;
            }
        }
        return nearest;
    }
}
