/*
 * Drives one BLE GATT session: connect, wait for the link, discover services, then read or write a
 * single characteristic, reporting each outcome to a BleListener. None of the four GATT callbacks
 * acts directly. Each clears every pending task on the main-looper handler and posts a task object
 * that does the work and calls the listener. Ten-second delayed tasks act as watchdogs for
 * connect, read and write, and the next callback cancels them. The package-private fields are the
 * shared state those task objects read and clear.
 */
package com.evrovia.ble;

import android.annotation.TargetApi;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothManager;
import android.bluetooth.BluetoothProfile;
import android.content.Context;
import android.os.Build;
import android.os.Handler;

import java.util.List;
import java.util.UUID;

@TargetApi(Build.VERSION_CODES.LOLLIPOP)
final class BleGattClient extends BluetoothGattCallback {
  /**
   * Created in connect, so connect must run before disconnect, readCharacteristic or
   * writeCharacteristic, which all use handler and gatt.
   */
  Handler handler;
  BluetoothGatt gatt;
  BluetoothDevice device;
  BluetoothManager manager;
  /**
   * Set by readCharacteristic and writeCharacteristic and read by ReadSuccessTask when the read
   * callback arrives, so only one characteristic operation is tracked at a time.
   */
  BluetoothGattCharacteristic characteristic;
  String address;
  BleListener listener;

  /**
   * macAddress needs at least 12 characters, which are taken as six pairs: "AABBCCDDEEFF" becomes
   * "AA:BB:CC:DD:EE:FF". A malformed address makes getRemoteDevice throw, and the exception is
   * caught below.
   */
  final boolean connect(final Context context, final String macAddress, final BleListener listener) {
    this.listener = listener;

    handler = new Handler(context.getApplicationContext().getMainLooper());

    manager = (BluetoothManager) context.getSystemService(Context.BLUETOOTH_SERVICE);
    if (manager != null) {
      final BluetoothAdapter adapter = manager.getAdapter();
      if (adapter != null) {
        address =
            macAddress.substring(0, 2)
                + ":"
                + macAddress.substring(2, 4)
                + ":"
                + macAddress.substring(4, 6)
                + ":"
                + macAddress.substring(6, 8)
                + ":"
                + macAddress.substring(8, 10)
                + ":"
                + macAddress.substring(10, 12);

        try {
          device = adapter.getRemoteDevice(address);
          if (device != null) {
            // Watchdog: if no connection-state callback arrives within 10 seconds, DisconnectTask
            // tears down and reports onDisconnected. It is posted before connectGatt so that even
            // an immediate callback finds it and cancels it.
            handler.postDelayed(new DisconnectTask(this), 10000); // schedule a disconnection task

            gatt = device.connectGatt(context, false, this);

            if (gatt != null) return true;
            // connectGatt returned null, so the watchdog is dropped, and manager is cleared below
            // before returning false.
            handler.removeCallbacksAndMessages(null); // cancels any pending tasks
            device = null;
          }
        } catch (Exception e) {
          e.printStackTrace();
        }
      }
      manager = null;
    }
    return false;
  }

  public final void disconnect() {
    handler.removeCallbacksAndMessages(null); // cancels any pending tasks

    characteristic = null;

    device = null;

    if (gatt != null) {
      // gatt.disconnect is sent only when the manager lists some connected GATT device, while
      // close always runs to release the client.
      try {
        if (manager != null) {
          final List<BluetoothDevice> connected =
              manager.getConnectedDevices(BluetoothProfile.GATT);
          if (connected != null && !connected.isEmpty()) gatt.disconnect();
        }
        gatt.close();
      } catch (Exception e) {
        e.printStackTrace();
      }
      gatt = null;
    }

    manager = null;

    handler.removeCallbacksAndMessages(null);
  }

  @Override
  public final void onConnectionStateChange(
      final BluetoothGatt gatt, final int status, final int newState) {
    // Clearing the handler cancels the connect watchdog. ConnectionWaiter polls the manager's
    // connection state up to 500 times with 1 ms sleeps, then starts discovery or disconnects.
    if (newState == BluetoothProfile.STATE_CONNECTED) {
      handler.removeCallbacksAndMessages(null); // cancels any pending tasks
      handler.post(new ConnectionWaiter(this)); // start waiting for proper connection
    } else if (newState == BluetoothProfile.STATE_DISCONNECTED) {
      handler.removeCallbacksAndMessages(null); // cancels any pending tasks
      handler.post(new DisconnectTask(this));
    }
  }

  @Override
  public final void onServicesDiscovered(final BluetoothGatt gatt, final int status) {
    // In both branches the discovery watchdog posted by ConnectionWaiter is cancelled first.
    if (status == BluetoothGatt.GATT_SUCCESS) {
      handler.removeCallbacksAndMessages(null); // cancels any pending tasks
      handler.post(new ServicesDiscoveredTask(this)); // post success
    } else {
      handler.removeCallbacksAndMessages(null); // cancels any pending tasks
      handler.post(new DiscoveryFailedTask(this));
    }
  }

  /**
   * Needs a connected gatt with services discovered. RC_SUCCESS only means the read was started;
   * the value arrives later through onReadSuccess or onReadFailure. On any failure here the client
   * is disconnected before the code is returned.
   */
  final ResultCode readCharacteristic(final UUID serviceUuid, final UUID charUuid) {
    ResultCode errorCode;
    final BluetoothGattService service = gatt.getService(serviceUuid);
    if (service != null) {
      characteristic = service.getCharacteristic(charUuid);
      if (characteristic != null) {
        // watchdog in case the read callback never comes
        handler.postDelayed(new ReadTimeoutTask(this), 10000);

        if (gatt.readCharacteristic(characteristic)) return ResultCode.RC_SUCCESS;
        errorCode = ResultCode.RC_CANT_READ_FROM_BLE_DEVICE;
      } else errorCode = ResultCode.RC_CANT_OBTAIN_BLE_CHARACTERISTIC;
    } else errorCode = ResultCode.RC_CANT_OBTAIN_BLE_SERVICE;
    disconnect();
    return errorCode;
  }

  @Override
  public final void onCharacteristicRead(
      final BluetoothGatt gatt,
      final BluetoothGattCharacteristic characteristic,
      final int status) {

    // Cancels the read watchdog. A failed status reuses ReadTimeoutTask, so the listener sees
    // RC_CANT_READ_FROM_BLE_DEVICE for both a timeout and an error.
    handler.removeCallbacksAndMessages(null); // cancels any pending tasks

    if (status == BluetoothGatt.GATT_SUCCESS)
      handler.post(new ReadSuccessTask(this)); // post success
    else handler.post(new ReadTimeoutTask(this)); // abort
  }

  /**
   * Same contract as readCharacteristic, but the watchdog here is WriteTimeoutTask.
   */
  final ResultCode writeCharacteristic(
      final UUID serviceUuid, final UUID charUuid, final byte[] buffer) {
    ResultCode errorCode;
    listener.onLog("Writing " + buffer.length + " bytes");
    final BluetoothGattService service = gatt.getService(serviceUuid);
    if (service != null) {
      characteristic = service.getCharacteristic(charUuid);
      if (characteristic != null) {
        // The buffer must be set on the characteristic before writeCharacteristic, which sends the
        // value the characteristic currently holds.
        characteristic.setValue(buffer);

        // watchdog in case the write callback never comes
        handler.postDelayed(new WriteTimeoutTask(this, (byte) 0), 10000);

        if (gatt.writeCharacteristic(characteristic)) return ResultCode.RC_SUCCESS;
        errorCode = ResultCode.RC_CANT_WRITE_TO_BLE_DEVICE;
      } else errorCode = ResultCode.RC_CANT_OBTAIN_BLE_CHARACTERISTIC;
    } else errorCode = ResultCode.RC_CANT_OBTAIN_BLE_SERVICE;
    disconnect();
    return errorCode;
  }

  @Override
  public final void onCharacteristicWrite(
      final BluetoothGatt gatt,
      final BluetoothGattCharacteristic characteristic,
      final int status) {

    // Cancels the write watchdog. Success goes through UuidCallbackTask, and a failed status goes
    // through the same WriteTimeoutTask used for a timeout.
    handler.removeCallbacksAndMessages(null); // cancels any pending tasks

    if (status == BluetoothGatt.GATT_SUCCESS)
      handler.post(new UuidCallbackTask(this)); // post success
    else handler.post(new WriteTimeoutTask(this, (byte) 0)); // abort
  }
}
