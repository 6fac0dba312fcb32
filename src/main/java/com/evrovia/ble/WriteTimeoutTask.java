package com.evrovia.ble;

final class WriteTimeoutTask implements Runnable {

    final BleGattClient client;

    private WriteTimeoutTask(BleGattClient client) {
        this.client = client;
    }

    // Package-level entry point; the byte parameter is not used
    WriteTimeoutTask(BleGattClient client, byte marker) {
        this(client);
    }

    /**
     * Pending handler work is cancelled before disconnecting, so nothing queued runs after the
     * failure. Disconnect happens even without a listener.
     */
    @Override
    public final void run() {
        // Remove all handler callbacks
        client.handler.removeCallbacksAndMessages(null);

        // Disconnect from the device
        client.disconnect();

        // Tell the client that the write failed
        if (client.listener != null) {
            client.listener.onWriteFailure(ResultCode.RC_CANT_WRITE_TO_BLE_DEVICE);
        }
    }

}
