/*
 * Built inside onCharacteristicRead, it copies the characteristic's UUID and value at once, so
 * later reuse of the shared characteristic field cannot change what is reported. run cancels
 * pending watchdogs, then calls onReadSuccess.
 */
package com.evrovia.ble;

import java.util.UUID;

final class ReadSuccessTask implements Runnable {
  final BleGattClient client;
  UUID uuid;
  byte[] value;

  public ReadSuccessTask(final BleGattClient client) {
    super();
    this.client = client;
    this.uuid =
        new UUID(
            client.characteristic.getUuid().getMostSignificantBits(),
            client.characteristic.getUuid().getLeastSignificantBits());

    this.value = client.characteristic.getValue().clone();
  }

  @Override
  public final void run() {
    client.handler.removeCallbacksAndMessages(null);
    if (client.listener != null) client.listener.onReadSuccess(uuid, value);
  }
}
