/*
 * Singly linked node holding one value and a public next link.
 */
package elriza;

public class LinkNode<T> {

	private T data;
	public LinkNode<T> next;

	public LinkNode(T data) {
		this.data = data;
	}

	public T getValue() {
		return data;
	}
}
