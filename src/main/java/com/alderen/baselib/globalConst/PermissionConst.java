package com.alderen.baselib.globalConst;

/**
 * @Description:SharedPreferences var
 */
public interface PermissionConst {
    //first permission request
    String SP_FIRST_PERMISSION="first_permission";
    //Permission CAMERA
    String SP_PERMISSION_CAMERA="sp_camera_permission";
    //Permission STORAGE
    String SP_PERMISSION_STORAGE="sp_storage_permission";
    //Permission LOCATION
    String SP_PERMISSION_LOCATION="sp_location_permission";
    //Permission MICROPHONE
    String SP_PERMISSION_MICROPHONE="sp_microphone_permission";
    /**
     * SharedPreferences keys for the two action course cards; saved values are found by these
     * exact strings, so renaming one orphans what is already stored.
     */
    String SP_ACTION_COURSE_CARD_ONE="sp_action_course_one";
    String SP_ACTION_COURSE_CARD_TWO="sp_action_course_two";

}
