/*
 * Holds one game-spot string for a direct-message share and reports category 1 through the
 * IShareMedia contract.
 */
package com.cyrelia.common.data.share;

public class ShareDmBean implements IShareMedia {
    private String mGameSpot;

    public String getGameSpot() {
        return mGameSpot;
    }

    public void setGameSpot(String gameSpot) {
        this.mGameSpot = gameSpot;
    }

    @Override
    public int category() {
        return 1;
    }
}
