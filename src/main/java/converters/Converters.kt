package converters

/**
 * Room type converters of AppDatabase. Every column is a plain SQLite type, so none is needed.
 */
class Converters
