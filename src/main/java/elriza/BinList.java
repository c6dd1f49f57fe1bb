/*
 * Keeps a stack of bins, each pairing a sequence number with its kmer map; addNode pushes onto the
 * head, reverse flips the order, and deleteNode empties every bin while unlinking it.
 */
package elriza;

import java.util.LinkedHashMap;

public class BinList {

	private BinNode head;

	public BinList() {
		head = null;
	}

	public BinNode getHead() {
		return head;
	}

	public void addNode(LinkedHashMap<String, KMER> data, int binNumber) {
		BinNode node = new BinNode(data, binNumber);
		node.next = head;
		head = node;
	}

	public LinkedHashMap<String, KMER> getCurrentBin(BinNode node) {
		return node.getCurrentBin();
	}
	public int getBinNumber(BinNode node) {
		return node.getBinNumber();
	}

	public void reverse()
	{
		BinNode prev = null;
		BinNode current = head;
		BinNode next = null;
		while(current!=null) {
			next = current.next;
			current.next = prev;
			prev = current;
			current = next;
		}
		head = prev;
	}
	public void deleteNode() {
		while (head != null) {
			BinNode node = head;
			// This also empties the caller's map, since each node holds the same map reference it
			// was given.
			node.getCurrentBin().clear(); //clear the contents of given bin
			head = head.next;
			node = null;
		}
	}
}
