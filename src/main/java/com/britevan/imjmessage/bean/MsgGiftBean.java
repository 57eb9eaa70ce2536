/*
 * Plain data for a gift chat message: a gift icon, a count, ownIcon and otherIcon strings and a
 * single flag. Each is kept by a matching getter and setter with no checks.
 */
package com.britevan.imjmessage.bean;

/**
 * 礼物.
 */
public class MsgGiftBean {

    private String ownIcon;
    private String giftIcon;
    private boolean single;
    private String otherIcon;
    /**
     * Stored as given; nothing here rejects a zero or negative count.
     */
    private int giftCount;

    public String getOwnIcon() {
        return ownIcon;
    }

    public void setOwnIcon(String ownIcon) {
        this.ownIcon = ownIcon;
    }

    public String getGiftIcon() {
        return giftIcon;
    }

    public void setGiftIcon(String giftIcon) {
        this.giftIcon = giftIcon;
    }

    public boolean isSingle() {
        return single;
    }

    public void setSingle(boolean single) {
        this.single = single;
    }

    public String getOtherIcon() {
        return otherIcon;
    }

    public void setOtherIcon(String otherIcon) {
        this.otherIcon = otherIcon;
    }

    public int getGiftCount() {
        return giftCount;
    }

    public void setGiftCount(int giftCount) {
        this.giftCount = giftCount;
    }
}
