/*
 * Filters a kmer's connections by significance. The kmer's score histogram becomes a probability
 * distribution, and a native routine from the NativeC library derives lambda and K from it. Each
 * recorded hit score is then turned into a p-value. Connection and Score are walked in step, bin
 * by bin and node by node, so they must hold the same keys and list lengths.
 */
package elriza;

import java.util.Iterator;
import java.util.Map;
import java.util.TreeMap;

public class FilterSequence{
	public native double[] CalculateVar(int low, int High,double[] prob);
	public void SignificanceTest(String ckmer, KMER CurrentKmer,int len, int BinNumber) throws Exception{
		TreeMap<Integer,LinkList<Integer>>Connection = CurrentKmer.getConnection();
		TreeMap<Integer, LinkList<Integer>> Score = CurrentKmer.getScore();
		TreeMap<Integer,Integer> probability = CurrentKmer.prob;
		Iterator prob = probability.entrySet().iterator();
		int weight = 0;
		int low = probability.firstKey();
		int high = probability.lastKey();
		double[] pro = new double[high-low+1];
		int i = 0;
		 int plow = low;
		while(prob.hasNext()) {
			Map.Entry me = (Map.Entry)prob.next();
			weight+= (int)me.getValue();
			// Gaps in the sparse map become zeros: {3:2, 5:1} gives pro [2,0,1], and dividing by
			// weight 3 gives [0.67,0,0.33].
			if(plow == (int)me.getKey()) {
				pro[i++] = (int)me.getValue()*1.0;
			}
			else {
				while(plow < (int)me.getKey()) {
					pro[i++] = 0;
					plow++;
				}
				pro[i++] = (int)me.getValue()*1.0;
			}
			plow++;
		}
		for(i=0;i<pro.length;i++)
			pro[i]/=weight;
		double[] var = new FilterSequence().CalculateVar(low, high, pro);
		pro = null;
		double lambda=var[0];
		double K = var[1];
		var = null;

		Iterator con = Connection.entrySet().iterator();
		Iterator scor = Score.entrySet().iterator();

		//Keeps only the connections whose p-value is at most 0.04; if a sequence keeps none, the kmer is cleared
		while(con.hasNext()) {
			double p_value;
			Map.Entry c = (Map.Entry)con.next();
			Map.Entry s = (Map.Entry)scor.next();
			LinkNode<Integer> chead = ((LinkList<Integer>) c.getValue()).getHead();
			LinkNode<Integer> shead = ((LinkList<Integer>) s.getValue()).getHead();
			LinkList<Integer> node = new LinkList<>(); //connections that pass the test

			while (chead != null && shead != null) {
				// A hit score s gives p = 1 - exp(-K*len*len*exp(-lambda*s)), so higher scores
				// give smaller p-values.
				p_value = (1 - Math.exp(-K * len * len * Math.exp(-lambda *shead.getValue())));
				if (p_value <= 0.04)
					node.addNode(chead.getValue());    //adding only those kmer whose significance value is as expected
				LinkNode<Integer> tnode = chead;
				LinkNode<Integer> snode = shead;
				chead = chead.next;
				shead = shead.next;
				snode.next = null;
				snode = null;
				tnode.next = null;
				tnode = null;
			}

			if(node.getHead()==null) {
				// The loop must stop right away because the map it is iterating has just been
				// emptied.
				CurrentKmer.finalize();
				break;
			}
			c.setValue(node);
		}

	}

	static{
		System.loadLibrary("NativeC");
	}
}
