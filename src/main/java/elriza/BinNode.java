/*
 * Holds one bin: a sequence number and the kmer map passed in, stored by reference, plus a public
 * link to the next bin.
 */
package elriza;

import java.util.LinkedHashMap;

public class BinNode {

	private LinkedHashMap<String, KMER> data;
	private int binNumber;
	public BinNode next;

	public BinNode(LinkedHashMap<String, KMER> data, int binNumber) {
		this.data = data;
		this.binNumber = binNumber;
	}

	public LinkedHashMap<String, KMER> getCurrentBin() {
		return data;
	}
	public int getBinNumber() {
		return binNumber;
	}
}
