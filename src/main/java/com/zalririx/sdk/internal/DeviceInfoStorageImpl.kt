package com.zalririx.sdk.internal

/** The flushing outcomes' publisher that `SdkModule.provideDeviceInfoStorage` names: the flushing's local broadcast. */
internal typealias DeviceInfoStorageImpl = FlushingEventBroadcast
