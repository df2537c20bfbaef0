package com.norlelor.video.lib.share.ifmanager.bussnessIF.player.multiscreen;

public interface IErrorHandler {
    public enum ErrorType {
        VIP, COMMON, BLOCK;
        /**
         * Maps an ordinal back to its constant, so reordering the constants changes the mapping.
         * An index outside 0 to 2 returns null.
         */
        public static ErrorType getErrorType(int index) {
            for (ErrorType type : values()) {
                if (type.ordinal() == index) {
                    return type;
                }
            }
            return null;
        }
    }
    void onError(ErrorType type, String msg);
}
