/*
 * Turns an SDK exception into the text shown to the user, after logging the raw error code. The
 * message starts as the SDK's own text, and the switch either keeps it, replaces it with a fixed
 * local message, or blanks it.
 */
package com.quariria.fundrive.vehiclecontrol;

import com.quariria.fundrive.FawCarApp;
import com.quariria.fundrive.custom.Logger;
import com.quariria.key.exception.QuaririaException;

public class ErrorMessages {
	/**
	 * Three outcomes: a listed case with no assignment keeps exception.errorMsg, a listed case
	 * that assigns uses its fixed text, and any code not listed falls to default.
	 */
	public static String getErrorMessage(QuaririaException exception) {
		Logger.info(FawCarApp.APP_NAME, "App收到的错误码为: " + exception.getErrorCode());
		//没有单独提示的错误码沿用SDK返回的错误信息
		String errorMessage = exception.errorMsg;
		switch (exception.getErrorCode()) {
			case -100:
				break;
			case 100:    //发送指令超时
				errorMessage = "指令发送超时，请稍后重试";
				break;
			case 1000:    //设备不安全
				errorMessage = "当前设备存在不安全因素";
				break;
			// Assigns the SDK text again, which matches the initial value, so 1001, 4001 and 5002
			// behave the same as the cases that only break.
			case 1001:
				errorMessage = exception.errorMsg;
				break;
			case 1010:    //手机钥匙尚未安全初始化
				errorMessage = "尚未安全初始化";
				break;
			case 1011:
				break;
			case 1012:
				break;
			case 1013:
				break;
			case 1014:
				break;
			case 1020:
				break;
			case 1021:
				break;
			case 1022:
				break;
			case 1023:
				break;
			case 1024:
				break;
			case 1025:
				break;
			case 1026:
				break;
			case 1032:
				break;
			case 2000:    // "您已向该好友授权了车辆。如需继续分享，需撤销原来授权的钥匙",
				errorMessage = "您已向该好友授权了车辆。如需继续分享，需撤销原来授权的钥匙";
				break;
			case 2002:    //数字钥匙已过期，请联系车主重新授权
				errorMessage = "数字钥匙已过期，请联系车主重新授权";
				break;
			case 2003:
				break;
			case 2004:
				break;
			case 2005:
				break;
			case 2006:
				break;
			case 2007:
				break;
			case 2008:
				break;
			case 2009:
				break;
			case 2010:    //不能分享给自己哦
				errorMessage = "不能分享给自己哦";
				break;
			case 2011:    //抱歉, 您的蓝牙钥匙不存在
				errorMessage = "抱歉，您的蓝牙钥匙不存在";
				break;
			case 2012:
				break;
			case 2013:
				break;
			case 2015:
				break;
			case 2016:    //钥匙已冻结,暂不能下载
				errorMessage = "钥匙已冻结,暂不能下载";
				break;
			case 2017:    //钥匙不存在
				errorMessage = "钥匙不存在";
				break;
			case 2018:    //钥匙不存在，请前往原设备使用
				errorMessage = "钥匙不存在，请前往原设备使用";
				break;
			case 2019:    //钥匙被冻结
				errorMessage = "钥匙被冻结";
				break;
			// Code 3000 returns an empty string, so callers showing this result display no text.
			case 3000:
				errorMessage = "";
				break;
			case 3001:
				break;
			case 3002:
				break;
			case 3003:
				break;
			case 3004:
				break;
			case 4000:    //网络错误
				errorMessage = "网络出错，请稍后重试";
				break;
			case 4001:
				errorMessage = exception.errorMsg;
				break;
			case 4004:
				break;
			case 4005:
				break;
			case 4006:
				break;
			case 4007:
				break;
			case 4008:
				break;
			case 4009:    //车辆连接失败，请清除蓝牙配对记录或重启系统蓝牙
				errorMessage = "车辆连接失败，请清除蓝牙配对记录或重启系统蓝牙";
				break;
			case 4010:    //未搜索到车辆，请清除蓝牙配对记录或重启系统蓝牙
				errorMessage = "未搜索到车辆，请清除蓝牙配对记录或重启系统蓝牙";
				break;
			case 5002:
				errorMessage = exception.errorMsg;
				break;
			case 5007:    //连接失败
				errorMessage = "车辆连接异常";
				break;
			case 5100:
				break;
			case 5101:
				break;
			case 5102:
				break;
			case 5103:
				break;
			case 5104:
				break;
			case 5105:
				break;
			case 5106:
				break;
			case 5107:
				break;
			case 5108:
				break;
			case 5109:
				break;
			case 5110:    //车辆连接异常
				errorMessage = "车辆连接异常";
				break;
			case 5111:
				break;
			case 5112:
				break;
			case 5113:
				break;
			case 5114:
				break;
			case 5200:
				break;
			case 5201:
				break;
			case 5202:
				break;
			case 5203:
				break;
			case 5204:
				break;
			case 5205:
				break;
			case 5206:
				break;
			case 5207:
				break;
			case 5208:
				break;
			case 6000:
				break;
			case 6001:
				break;
			case 6002:
				break;
			case 7000:
				break;
			case 7001:
				break;
			case 7002:
				break;
			case 9999:
				break;
			// An SDK code missing from the switch, for example 1015, loses its SDK text and gets
			// the generic message; a new code must be added as a case to keep the SDK wording.
			default:
				errorMessage = "未知异常，请稍后重试";
				break;
		}
		return errorMessage;
	}
}
