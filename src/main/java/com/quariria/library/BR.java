/*
 * Holds a flat table of named int constants, numbered from 0 to 141 with no gaps or repeats, so
 * 142 ids in all, in the character-code order of their names. DataBinderMapperImpl in this package
 * turns id 0 back into the name "_all" through its own lookup, which ties the value of _all to
 * that entry. Each field is a static final int with a constant value, so Java copies the number
 * into every class that reads it at compile time, and renumbering here means recompiling all of
 * those readers too.
 */
package com.quariria.library;

public class BR {
  /**
   * _all is the only id that DataBinderMapperImpl.convertBrIdToString maps back to a name; any
   * other id passed there comes back as null.
   */
  public static final int _all = 0;

  /**
   * Order is by character code, so '_' sorts before lower-case letters: _all takes 0 and
   * accountStatus takes 1.
   */
  public static final int accountStatus = 1;

  public static final int action_description = 2;

  public static final int activeSubTitle = 3;

  public static final int activeTitle = 4;

  public static final int addressListStatus = 5;

  public static final int agree = 6;

  public static final int allDoor = 7;

  public static final int allSelect = 8;

  public static final int authSetting = 9;

  public static final int avaiableMileage = 10;

  public static final int backCarFlashLight = 11;

  public static final int birthday = 12;

  public static final int bleMac = 13;

  public static final int bleStatus = 14;

  /**
   * The bottom door and window flags take 15 to 18 and the matching top ones take 125 to 128, so
   * each position has its own id rather than a shared one.
   */
  public static final int bottomLeftDoorClose = 15;

  public static final int bottomLeftWindowClosed = 16;

  public static final int bottomRightDoorClose = 17;

  public static final int bottomRightWindowClosed = 18;

  public static final int breathable = 19;

  public static final int btnText = 20;

  public static final int buttonTxt = 21;

  public static final int cacheSize = 22;

  public static final int cameraStatus = 23;

  public static final int carEntity = 24;

  public static final int carOwner = 25;

  public static final int carType = 26;

  /**
   * car_type_notice sits at 27, between carType (26) and cards (28), because 'T' sorts before '_',
   * which sorts before 'd'.
   */
  public static final int car_type_notice = 27;

  public static final int cards = 28;

  public static final int centralLocked = 29;

  public static final int clickHandler = 30;

  public static final int control_enable = 31;

  public static final int editCount = 32;

  public static final int editModel = 33;

  public static final int editText = 34;

  public static final int email = 35;

  public static final int endTime = 36;

  public static final int expirationRemind = 37;

  public static final int feedContent = 38;

  public static final int fitStatus = 39;

  public static final int frontHatchClose = 40;

  public static final int hasCentral = 41;

  public static final int hasFindCar = 42;

  public static final int hasNewMsg = 43;

  public static final int hasSelected = 44;

  public static final int hasShownIcon = 45;

  public static final int hasTbox = 46;

  public static final int hasTrunk = 47;

  public static final int hasWarning = 48;

  public static final int hasWindow = 49;

  public static final int hintText = 50;

  public static final int idCard = 51;

  public static final int identifyCodeStatus = 52;

  public static final int imagePath = 53;

  public static final int isLoading = 54;

  public static final int isNewEnergy = 55;

  public static final int isOwner = 56;

  public static final int isRegister = 57;

  public static final int itemData = 58;

  public static final int keyEntity = 59;

  public static final int keyNum = 60;

  public static final int keyStatus = 61;

  public static final int keyTime = 62;

  public static final int labelText = 63;

  public static final int leftText = 64;

  public static final int lengthText = 65;

  public static final int license = 66;

  /**
   * licenseNo (67) and licenseNumber (68) are separate ids, as are mobile (78) and mobileNo (79),
   * and vin (137) and vinNo (138); code that reads one name gets a different number from the
   * other.
   */
  public static final int licenseNo = 67;

  public static final int licenseNumber = 68;

  public static final int locationStatus = 69;

  public static final int lockRightText = 70;

  public static final int locking = 71;

  public static final int loginMobile = 72;

  public static final int lowOil = 73;

  public static final int mac = 74;

  public static final int macVisible = 75;

  public static final int mark = 76;

  public static final int misfireUnlock = 77;

  public static final int mobile = 78;

  public static final int mobileNo = 79;

  public static final int name = 80;

  public static final int newDevice = 81;

  public static final int newMobile = 82;

  public static final int oilTank = 83;

  public static final int open = 84;

  public static final int openDoorFlashLight = 85;

  public static final int pairCode = 86;

  public static final int passiveEntry = 87;

  public static final int password = 88;

  public static final int personalContent = 89;

  public static final int personalTitle = 90;

  public static final int phone = 91;

  public static final int powerStatus = 92;

  public static final int purchaseDate = 93;

  public static final int pwd = 94;

  public static final int pwdAgain = 95;

  public static final int remainedOil = 96;

  public static final int remarks = 97;

  public static final int remindMsg = 98;

  public static final int rightText = 99;

  public static final int select = 100;

  public static final int select_control = 101;

  public static final int sendSms = 102;

  public static final int sex = 103;

  public static final int shareStatus = 104;

  public static final int showDelete = 105;

  public static final int showKeyTime = 106;

  public static final int showLoading = 107;

  public static final int showNetStatus = 108;

  public static final int showPairCode = 109;

  public static final int showPassword = 110;

  public static final int showPwd = 111;

  public static final int showType = 112;

  public static final int skylightClosed = 113;

  public static final int sms = 114;

  public static final int smsCode = 115;

  public static final int sn = 116;

  public static final int startTime = 117;

  public static final int stateNotice = 118;

  public static final int storeStatus = 119;

  public static final int succeed = 120;

  public static final int tboxId = 121;

  public static final int time = 122;

  public static final int timeDown = 123;

  public static final int times = 124;

  public static final int topLeftDoorClose = 125;

  public static final int topLeftWindowClosed = 126;

  public static final int topRightDoorClose = 127;

  public static final int topRightWindowClosed = 128;

  public static final int translationX = 129;

  public static final int trunkClose = 130;

  public static final int usingState = 131;

  public static final int value = 132;

  public static final int ven = 133;

  public static final int venNo = 134;

  public static final int venText = 135;

  public static final int version = 136;

  public static final int vin = 137;

  public static final int vinNo = 138;

  public static final int vinVisible = 139;

  public static final int warning = 140;

  /**
   * wifiStatus closes the table at 141; a new name would take its place by sort order and shift
   * every id after it.
   */
  public static final int wifiStatus = 141;
}
