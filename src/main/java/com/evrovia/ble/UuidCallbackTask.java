package com.evrovia.ble;

import java.util.UUID;

final class UuidCallbackTask implements Runnable {

    final BleGattClient session;
    UUID deviceUuid;
    int valueLength;

    /**
     * The UUID and value length are captured when the task is built, not when it runs. The
     * characteristic and its value must be non-null here.
     */
    public UuidCallbackTask(BleGattClient session) {
        this.session = session;
        deviceUuid = new UUID(session.characteristic.getUuid().getMostSignificantBits(), session.characteristic.getUuid().getLeastSignificantBits());
        valueLength = session.characteristic.getValue().length;
    }

    @Override
    public final void run() {
        // Remove all handler callbacks
        session.handler.removeCallbacksAndMessages(null);

        // Tell the client that the write was successful
        if (session.listener != null) {
            session.listener.onWriteSuccess(deviceUuid);
        }
    }

}
