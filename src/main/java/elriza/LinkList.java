/*
 * Singly linked list that pushes new values onto the head, so a traversal returns them newest
 * first. count tracks the number of adds and is reset by deleteNode, and reverse flips the links
 * in place.
 */
package elriza;

public class LinkList<T>{

	private LinkNode<T> head;
	public int count;

	public LinkList(){
		head = null;
		count=0;
	}

	public void addNode(T data){
		LinkNode<T> node = new LinkNode<>(data);
		node.next = head;
		head = node;
		count++;
	}

	public T getValue(LinkNode<T> node){
		return node.getValue();
	}
	public LinkNode<T>getHead(){
		return head;
	}

	public void deleteNode(){
		while(head!=null){
			LinkNode<T> node = head;
			head = head.next;
			node=null;
		}
		count=0;
	}

	public void reverse(){
		LinkNode<T> prev = null;
		LinkNode<T> current = head;
		LinkNode<T> next = null;
		while(current!=null) {
			next = current.next;
			current.next = prev;
			prev = current;
			current = next;
		}
		head = prev;
	}
}
