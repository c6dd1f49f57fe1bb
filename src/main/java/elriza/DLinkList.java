/*
 * Doubly linked list with forward and backward links; addNode walks from the head to reach the
 * tail, so each add takes time proportional to the list length.
 */
package elriza;

public class DLinkList<T>{
	public class DLinkNode<T>{

		T data;
		DLinkNode<T> next;
		DLinkNode<T> prev;

		public DLinkNode(T data) {
			this.data = data;
			prev = null;
			next = null;
		}

		public T getValue() {
			return data;
		}
	}

	private DLinkNode<T> head;
	public DLinkList(){
		head = null;
	}

	/**
	 * Appends at the tail, so walking from getHead() visits the nodes in the order they were added.
	 */
	public void addNode(T data){
		DLinkNode<T> node = new DLinkNode<>(data);
		if (head == null)
			head=node;
		else {
			DLinkNode<T> last = head;
			while (last.next != null)
				last = last.next;
			last.next = node;
			node.prev = last;
		}
	}

	public T getValue()
	{
		// Reads the head's value, so an empty list throws NullPointerException.
		return head.data;
	}
	public DLinkNode<T>getHead(){
		return head;
	}


	public void deleteNode(){
		while(head!=null){
			DLinkNode<T> node = head;
			head = head.next;
			// Both links are cleared so no removed node still points into the list.
			node.prev=null;
			node.next=null;
			node=null;
			if(head!=null)
				head.prev=null;
		}
	}
}
