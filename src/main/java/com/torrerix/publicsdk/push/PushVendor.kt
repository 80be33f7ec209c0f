/*
 * Supported push vendors, and PushChannel.init branches on this value.
 */
package com.torrerix.publicsdk.push

enum class PushVendor { JPUSH }
