package com.quariria.fundrive.common;

/**
 * Request codes of startActivityForResult / setTargetFragment, kept in one place.
 * Codes that one screen sends and another screen answers under a second name are defined equal:
 * SWITCH_CAR_REQUEST = SWITCH_CAR, SELECT_CAR_TYPE = selectCarTypeRequestCode,
 * MODIFY_LICENCE = MODIFY_LICENSE. All other codes are distinct.
 */
public class RequestCodes {

    public static final int REGISTER = 100;

    public static final int SWITCH_CAR = 101;
    public static final int SWITCH_CAR_REQUEST = SWITCH_CAR;

    public static final int SELECT_CAR_TYPE = 102;
    public static final int selectCarTypeRequestCode = SELECT_CAR_TYPE;

    public static final int MODIFY_LICENSE = 103;
    public static final int MODIFY_LICENCE = MODIFY_LICENSE;
    public static final int REQUEST_MODIFY_CAR_VEN = 104;

    public static final int TAKE_PHOTO = 105;
    public static final int PICK_PHOTO = 106;
    public static final int CAMERA_REQUEST = 107;
    public static final int GALLERY_REQUEST = 108;
    public static final int cameraRequestCode = 109;
    public static final int pickImageRequestCode = 110;
    public static final int licenseRequestCode = 111;

    public static final int SCAN_MAC = 112;
    public static final int SCAN_SN = 113;

    public static final int REQUEST_SET = 114;
    public static final int REQUEST_VERIFY = 115;
}
