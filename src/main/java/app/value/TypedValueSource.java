package app.value;

// Marker sub-interface of ValueSource.
public interface TypedValueSource extends ValueSource {}
