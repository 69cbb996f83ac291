/*
 * Bundles what a play room needs: the room's id, name and status, the machine's camera streams,
 * the toy and the length of a round. Gson fills it from the server and also carries it between
 * activities: writeToParcel writes the whole object as one JSON string and CREATOR parses it back.
 * The room status is the only part with setters, so it is the part that changes after loading.
 * GoodsInfoBean can also be written out as JSON on its own.
 */
package com.beldavio.catchtoy.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.Gson;

import java.util.List;

/**
 * 房间信息: the room, its machine's cameras, the toy inside and the game's rules. Passed to the
 * play room as a Parcelable, which carries its JSON.
 */
public class RoomInfo implements Parcelable {
    private RoomInfoBean roomInfo;
    private MachineInfoBean machineInfo;
    private GoodsInfoBean goodsInfo;
    private GameInfoBean gameInfo;

    public RoomInfoBean getRoomInfo() {
        return roomInfo;
    }

    public MachineInfoBean getMachineInfo() {
        return machineInfo;
    }

    public GoodsInfoBean getGoodsInfo() {
        return goodsInfo;
    }

    public GameInfoBean getGameInfo() {
        return gameInfo;
    }

    public String toJson() {
        return new Gson().toJson(this);
    }

    public static class RoomInfoBean {
        private String id;
        private String name;
        private RoomStatBean roomStat;

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public RoomStatBean getRoomStat() {
            return roomStat;
        }

        public void setRoomStat(RoomStatBean roomStat) {
            this.roomStat = roomStat;
        }

        /**
         * status 1: someone is playing; queuingNumber: how many wait; myQueuingIndex: this
         * user's place, -1 when not queued.
         */
        public static class RoomStatBean {
            private int status;
            private int queuingNumber;
            /**
             * Starts at -1, so a new status object, or one whose JSON lacks the key, reads as not
             * queued; Gson builds it through the no-argument constructor and leaves this default
             * when the key is absent.
             */
            private int myQueuingIndex = -1;

            public int getStatus() {
                return status;
            }

            public void setStatus(int status) {
                this.status = status;
            }

            public int getQueuingNumber() {
                return queuingNumber;
            }

            public void setQueuingNumber(int queuingNumber) {
                this.queuingNumber = queuingNumber;
            }

            public int getMyQueuingIndex() {
                return myQueuingIndex;
            }

            public void setMyQueuingIndex(int myQueuingIndex) {
                this.myQueuingIndex = myQueuingIndex;
            }
        }
    }

    public static class MachineInfoBean {
        private List<CameraBean> camera;

        public List<CameraBean> getCamera() {
            return camera;
        }

        /**
         * location: "top", "front" or "right"; live: the stream's address.
         */
        public static class CameraBean {
            private String location;
            private String live;

            public String getLocation() {
                return location;
            }

            public String getLive() {
                return live;
            }
        }
    }

    public static class GoodsInfoBean {
        private String id;
        private String name;
        private String image;
        /**
         * The price in coins is kept as the server's text rather than a number.
         */
        private String coin;
        private List<String> images;

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public String getImage() {
            return image;
        }

        public String getCoin() {
            return coin;
        }

        public List<String> getImages() {
            return images;
        }

        public String toJson() {
            return new Gson().toJson(this);
        }
    }

    /**
     * game_end: the seconds one round lasts.
     */
    public static class GameInfoBean {
        /**
         * Kept as text, so callers turn it into seconds themselves.
         */
        private String game_end;

        public String getGame_end() {
            return game_end;
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The whole object is written as JSON, including any room status set after loading, so the
        // receiver sees the latest values.
        dest.writeString(toJson());
    }

    public static final Creator<RoomInfo> CREATOR = new Creator<RoomInfo>() {
        @Override
        public RoomInfo createFromParcel(Parcel source) {
            // Must read exactly the one string that writeToParcel wrote.
            return new Gson().fromJson(source.readString(), RoomInfo.class);
        }

        @Override
        public RoomInfo[] newArray(int size) {
            return new RoomInfo[size];
        }
    };
}
