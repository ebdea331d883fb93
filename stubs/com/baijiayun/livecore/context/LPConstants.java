// Stand-in for the BaijiaYun live SDK's constants: the user types.
package com.baijiayun.livecore.context;

public class LPConstants {
    public enum LPUserType { Student }
}
