/*
 * Carries the full ApiResponse<Any> type to Gson for deserializing responses.
 */
package com.torrerix.publicsdk.feedback

import com.torrerix.publicsdk.model.ApiResponse
import com.google.gson.reflect.TypeToken

class ApiResponseTypeToken : TypeToken<ApiResponse<Any>>()
