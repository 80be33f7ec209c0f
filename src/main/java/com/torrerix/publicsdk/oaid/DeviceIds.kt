package com.torrerix.publicsdk.oaid

import com.torrerix.publicsdk.core.ContextProvider
import com.github.gzuliyujiang.oaid.DeviceID
import com.github.gzuliyujiang.oaid.DeviceIdentifier

/** 读取设备标识符（委托 DeviceIdentifier / DeviceID 完成）。 */
internal object DeviceIds {
    /** IMEI。 */
    fun imei(): String? = DeviceIdentifier.getIMEI(ContextProvider.context)

    /** 设备是否支持 OAID。 */
    fun isOaidSupported(): Boolean = DeviceID.supportedOAID(ContextProvider.context)

    /** 伪标识。 */
    fun pseudoId(): String = DeviceIdentifier.getPseudoID()

    /** 画布指纹。 */
    fun canvasFingerprint(): String = DeviceIdentifier.getCanvasFingerprint()

    /** GUID。 */
    fun guid(): String = DeviceIdentifier.getGUID(ContextProvider.context)

    /** Android ID。 */
    fun androidId(): String? =
        DeviceIdentifier.getAndroidID(ContextProvider.context)
}
