/*
 * Exception with the fixed message Insufficient Storage Available and no constructor arguments.
 */
package studios.slumber.common.exception

class InsufficientStorageAvailableException : Exception("Insufficient Storage Available")
