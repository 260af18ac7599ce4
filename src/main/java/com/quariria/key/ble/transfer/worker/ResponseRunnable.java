/*
 * Serves two roles. Its static getters each read the BleProtocolAnnotation of one protocol class
 * and turn its channel mappings into the channel byte for a given vehicle version through
 * resolveChannel. As a Runnable it unpacks one debug info frame, laid out as a channel byte, a
 * length byte and the payload, and hands the channel and payload to SdkDebugBusiness.
 */
package com.quariria.key.ble.transfer.worker;

import android.support.annotation.NonNull;

import com.quariria.key.ble.bean.recv.BleDebugInfoResponse;
import com.quariria.key.ble.bean.recv.BleInnerCalibrateResultResponse;
import com.quariria.key.ble.bean.recv.BleStbAuthInfoResponse;
import com.quariria.key.ble.bean.recv.BleVehicleChallengeInfoResponse;
import com.quariria.key.ble.bean.recv.BleVehicleInfoResponse;
import com.quariria.key.ble.bean.recv.BleVehicleParkInfoResponse;
import com.quariria.key.ble.bean.recv.BleVehicleUDPCiphertextResponse;
import com.quariria.key.ble.bean.send.BleUDPPlaintextRequest;
import com.quariria.key.debug.SdkDebugBusiness;
import com.quariria.key.tools.ByteTools;
import com.quariria.key.business.sender.annotation.BleProtocolAnnotation;
import com.quariria.key.business.sender.annotation.ChannelMapping;

/**
 * The no-argument constructor leaves data null, so run returns at once for such an instance and
 * only the static helpers are of use.
 */
public final class ResponseRunnable implements Runnable {
    private byte[] data;

    public ResponseRunnable() {
    }

    public ResponseRunnable(byte[] data) {
        this.data = data;
    }

    private byte[] getData() {
        return data;
    }

    public static byte getVehicleUdpCiphertextChannel(int vehicleVersion) {

        // A class without the annotation yields 0x00, the same value resolveChannel returns for an
        // empty mapping list, so callers cannot tell the two cases apart.
        BleProtocolAnnotation annotation = BleVehicleUDPCiphertextResponse.class.getAnnotation(BleProtocolAnnotation.class);
        if (annotation == null) {
            return 0x00;
        }
        return resolveChannel(annotation, vehicleVersion);
    }


    public static byte getDebugInfoChannel(int vehicleVersion) {

        BleProtocolAnnotation annotation = BleDebugInfoResponse.class.getAnnotation(BleProtocolAnnotation.class);
        if (annotation == null) {
            return 0x00;
        }
        return resolveChannel(annotation, vehicleVersion);
    }

    public static byte getStbAuthInfoChannel(int vehicleVersion) {

        BleProtocolAnnotation annotation = BleStbAuthInfoResponse.class.getAnnotation(BleProtocolAnnotation.class);
        if (annotation == null) {
            return 0x00;
        }
        return resolveChannel(annotation, vehicleVersion);
    }

    public static byte getUdpPlaintextChannel(int vehicleVersion) {
        // Unlike the other getters, this one reads the annotation of a request class.
        BleProtocolAnnotation annotation = BleUDPPlaintextRequest.class.getAnnotation(BleProtocolAnnotation.class);
        if (annotation == null) {
            return 0x00;
        }
        return resolveChannel(annotation, vehicleVersion);
    }

    public static byte getVehicleInfoChannel(int vehicleVersion) {

        BleProtocolAnnotation annotation = BleVehicleInfoResponse.class.getAnnotation(BleProtocolAnnotation.class);
        if (annotation == null) {
            return 0x00;
        }
        return resolveChannel(annotation, vehicleVersion);
    }


    public static byte getInnerCalibrateResultChannel(int vehicleVersion) {

        BleProtocolAnnotation annotation = BleInnerCalibrateResultResponse.class.getAnnotation(BleProtocolAnnotation.class);
        if (annotation == null) {
            return 0x00;
        }
        return resolveChannel(annotation, vehicleVersion);
    }

    public static byte getVehicleParkInfoChannel(int vehicleVersion) {

        BleProtocolAnnotation annotation = BleVehicleParkInfoResponse.class.getAnnotation(BleProtocolAnnotation.class);
        if (annotation == null) {
            return 0x00;
        }
        return resolveChannel(annotation, vehicleVersion);
    }

    public static byte getVehicleChallengeInfoChannel(int vehicleVersion) {

        BleProtocolAnnotation annotation = BleVehicleChallengeInfoResponse.class.getAnnotation(BleProtocolAnnotation.class);
        if (annotation == null) {
            return 0x00;
        }
        return resolveChannel(annotation, vehicleVersion);
    }

    /**
     * The first mapping whose subChannel() equals vehicleVersion wins. Otherwise the first mapping
     * is used, and 0x00 is returned when there are none.
     */
    public static byte resolveChannel(@NonNull BleProtocolAnnotation annotation, int vehicleVersion) {

        ChannelMapping[] channels = annotation.channels();
        // With mappings (subChannel 1, channel 0x10) and (subChannel 2, channel 0x20), version 2
        // yields 0x20 and version 5 falls back to 0x10.
        for (ChannelMapping channel : channels) {
            if (channel.subChannel() == vehicleVersion) {

                return channel.channel();
            }
        }

        // No match for this version: fall back to the first entry
        if (channels.length > 0) {
            return channels[0].channel();
        }

        return 0x00;
    }

    public static boolean isSentinel(byte channel) {
        // The cast makes the second value -128, so this matches exactly the two extreme byte
        // values 127 and -128.
        return (channel == 127) || (channel == (byte) 128);
    }

    @Override
    public final void run() {
        // A frame must hold the channel byte, the length byte and at least one more byte, and
        // shorter or null data is dropped without notice.
        if ((getData() == null) || (getData().length < 3)) {
            return;
        }
        byte channelId = getData()[0];

        int length = ByteTools.byteToInt(getData()[1]);
        // The declared length is clamped to the bytes actually present: four bytes of data
        // declaring length 5 copy only the two bytes after the header.
        if (length > (getData().length - 2)) {
            length = (getData().length - 2);
        }

        byte[] realData = new byte[length];
        // The payload starts at index 2, after the channel and length bytes.
        System.arraycopy(getData(), 2, realData, 0, length);

        SdkDebugBusiness.getInstance().dispatchDebugLog(channelId, realData);
    }
}
