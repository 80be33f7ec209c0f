package com.torrerix.publicsdk

  /**
 * 日志级别设置
 */
enum class LogLevel {
    /** 详细日志 - 包含所有调试信息 */
    VERBOSE,
    /** 调试日志 - 开发调试信息 */
    DEBUG, 
    /** 信息日志 - 一般信息 */
    INFO,
    /** 警告日志 - 潜在问题 */
    WARN,
    /** 错误日志 - 错误信息 */
    ERROR
}
