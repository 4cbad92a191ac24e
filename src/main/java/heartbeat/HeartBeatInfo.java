/*
 * Returns a heartbeat kind for an SDK name. Each kind carries a fixed code from 0 to 3, and
 * COMBINED's 3 stands for SDK and GLOBAL together.
 */
package heartbeat;

public interface HeartBeatInfo {

    public enum HeartBeatType {
        NONE(0),
        SDK(1),
        GLOBAL(2),
        COMBINED(3);

        private final int code;

        private HeartBeatType(int code) {
            this.code = code;
        }

        public int getCode() {
            return this.code;
        }
    }

    HeartBeatType getHeartBeatType(String str);
}
