/*
 * Runs one command processor on the main looper inside the ThreadGate, then passes its response,
 * or RC_UNEXPECTED_EXCEPTION on a throw, to the host. The null check on host covers an api closed
 * after the task was queued.
 */
package com.evrovia.ble;

final class ProcessorRunnable implements Runnable {
  final BteApi api;
  private final BaseCommand processor;

  public ProcessorRunnable(final BteApi api, final BaseCommand processor) {
    super();
    this.api = api;
    this.processor = processor;
  }

  @Override
  public final void run() {
    ThreadGate.acquire();
    try {
      processor.onExecute();
      if (api.host != null) {
        api.host.deliver(processor.buildResponse());
      }
    } catch (Exception e) {
      e.printStackTrace();
      if (api.host != null) {
        api.host.deliver(ResultCode.RC_UNEXPECTED_EXCEPTION.toJson(null));
      }
    } finally {
      ThreadGate.release();
    }
  }
}
