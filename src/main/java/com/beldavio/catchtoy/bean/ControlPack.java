package com.beldavio.catchtoy.bean;

/**
 * gameControl: one claw command of a running game, with the game's device code and token.
 */
public class ControlPack extends HeadPack {
    public static class DataBean extends HeadPack.DataBean {
        private String deviceCode;
        private String token;
        private String control;

        public void setDeviceCode(String deviceCode) {
            this.deviceCode = deviceCode;
        }

        public void setToken(String token) {
            this.token = token;
        }

        public void setControl(String control) {
            this.control = control;
        }
    }
}
