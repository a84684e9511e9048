/*
 * Empty generic marker interface that types a parser by its message type.
 */
package unnamed;

public interface MessageParser<MessageType> {
}
