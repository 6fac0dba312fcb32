/*
 * Reports a write success to the client's listener with a UUID captured at construction, after
 * clearing all callbacks queued on the client's handler.
 */
package com.evrovia.ble;

import java.util.UUID;

final class UuidCallbackTask implements Runnable {

    final BleGattClient client;
    UUID uuid;
    int valueLength;

    public UuidCallbackTask(BleGattClient client) {
        this.client = client;
        // Built at construction, so run reports this characteristic even if client.characteristic
        // is reassigned later.
        uuid = new UUID(client.characteristic.getUuid().getMostSignificantBits(), client.characteristic.getUuid().getLeastSignificantBits());
        valueLength = client.characteristic.getValue().length;
    }

    @Override
    public final void run() {
        // Remove all handler callbacks
        client.handler.removeCallbacksAndMessages(null);

        // Tell the client that the write was successful
        if (client.listener != null) {
            client.listener.onWriteSuccess(uuid);
        }
    }

}
