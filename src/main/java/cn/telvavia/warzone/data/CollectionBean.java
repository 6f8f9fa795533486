package cn.telvavia.warzone.data;

/**
 * The backend's answer whether a place is among the user's favourites.
 */
public class CollectionBean {
    private boolean collect;

    public boolean isCollect() {
        return collect;
    }
}
