package com.zentafen.nsagsdk

/**
 * Version of NSAG
 */
enum class VERSION {
    //低版本 <----[1.0.X -> 1.1.X -> 1.2.X -> 1.3.X]----> 高版本
    VERSION_1_0_X,
    /**
     * Entries run from oldest to newest. Enum comparison uses this declaration order.
     */
    VERSION_1_1_X,
    VERSION_1_2_X,
    VERSION_1_3_X;
}
