// A stand-in for the BaiJia live SDK's constants, not the SDK itself: only the deploy, user, link and shape types called.
package com.baijiahulian.livecore.context;

public class LPConstants {
    public enum LPUserType {
        Student, Teacher, Assistant, Visitor
    }

    public enum LPLinkType {
        TCP, UDP
    }

    public enum ShapeType {
        Rect, Doodle, Arrow, Text, Point
    }

    public enum LPDeployType {
        Test(0), Beta(1), Product(2);

        private final int type;

        LPDeployType(int type) {
            this.type = type;
        }

        public int getType() {
            return type;
        }
    }
}
