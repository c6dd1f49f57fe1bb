/*
 * Collects what was found for one kmer: its start positions, hit weight and coverage, and
 * per-sequence hits with their scores. Connection and Score are keyed by bin number and are filled
 * together by updateConnection, so their lists line up node for node. prob is a histogram of hit
 * scores. Callers also invoke finalize directly to empty the kmer; it clears Index and Connection
 * but leaves Score and prob.
 */
package elriza;

import java.util.TreeMap;

public class KMER {
	//Holds the data collected for one kmer

	private int Weight;
	private int Cover;
	private LinkList<Integer> Index;
	private TreeMap<Integer,LinkList<Integer>> Connection;
	private TreeMap<Integer,LinkList<Integer>> Score;
	public TreeMap<Integer,Integer> prob; //Key is score and value is the number of hits with that score
	public boolean valid;
	private TreeMap<Integer, LinkList<Integer>> updatedIndex;
	private TreeMap<Integer, LinkList<Integer>>updatedConnection;

	public KMER(int start){
		Weight =0;
		// Starts at 1; ConnectionBuilder then adds one for each other sequence that holds at least
		// one hit.
		Cover = 1;
		Index = new LinkList<>();
		Index.addNode(start);
		Connection = new TreeMap<>();
		Score = new TreeMap<>();
		prob = new TreeMap<>(); 
		valid = true;
		updatedIndex = null;
		updatedConnection = null;
	}

	@Override
	public void finalize(){
		Weight=0;
		Cover=0;
		Index.deleteNode();
		Connection.keySet().forEach(i->Connection.get(i).deleteNode());
		Connection.clear();
	}

	public void updateWeight(int SimValue){
		Weight+=SimValue;
	}

	public void updateCoverage(){
		Cover++;
	}

	public void updateConnection(int BinNumber ,int Position, int score){
		if(Connection.containsKey(BinNumber)){
			LinkList<Integer> l = Connection.get(BinNumber);
			LinkList<Integer> s = Score.get(BinNumber);
			// Both lists prepend, so hits (2,7,15) then (2,9,20) leave positions 9,7 and scores
			// 20,15, newest first.
			s.addNode(score);
			l.addNode(Position);
		}
		else{
			LinkList<Integer> node = new LinkList<>();
			LinkList<Integer> scorenode = new LinkList<>();
			node.addNode(Position);
			scorenode.addNode(score);
			Connection.put(BinNumber,node);
			Score.put(BinNumber,scorenode);
		}
	}
	public void updateIndex(int Start){
		Index.addNode(Start);
	}
	public LinkList<Integer> getIndex(){
		return Index;
	}
	public TreeMap<Integer,LinkList<Integer>> getConnection(){
		return Connection;
	}
	public TreeMap<Integer,LinkList<Integer>> getScore(){
		return Score;
	}
	public int getWeight(){
		return Weight;
	}
	public int getCoverage(){
		return Cover;
	}


	public void deleteIndex(){
		Index.deleteNode();
		Index = new LinkList<>();
	}

	public TreeMap<Integer, LinkList<Integer>> getUpdateIndex() {
		return updatedIndex;
	}

	public TreeMap<Integer, LinkList<Integer>> getUpdateConnection() {
		return updatedConnection;
	}

	public void AddNewIndex(int seq,LinkList<Integer> newIndex,LinkList<Integer> newConnection){
		// Both update maps are created together on first use, so both getters return null until
		// then.
		if(updatedIndex==null){
			updatedIndex = new TreeMap<>();
			updatedConnection = new TreeMap<>();
		}
		updatedIndex.put(seq,newIndex);
		updatedConnection.put(seq,newConnection);
	}

	public void updateIndexByConnection(int Start){
		Index.addNode(Start);
	}

	public void setProbability(int score) {
		// Counts one more hit with this score.
		if(prob.containsKey(score))
			prob.put(score,prob.get(score)+1);
		else{
			prob.put(score,1);
		}
	}

	public void deleteScore() {
		Score.clear();
		// After this call, getScore returns null.
		Score = null;
	}
}
