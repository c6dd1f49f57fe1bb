package elriza;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.TreeMap;
import java.util.TreeSet;

public class Utility
{
    /**
     * Returns only the kmers of this sequence that pass the checks and were not already present in
     * an earlier bin.
     */
    public LinkedHashMap<String,KMER>getKmer(String currentSequence,int kmerLength,int totalSequence,Score s,double[] frequency,int maxKmer,BinNode binhead,int binNumber)throws Exception
    {
        LinkedHashMap<String,KMER>CurrentBin=new LinkedHashMap<>();
        for(int i=0;i<currentSequence.length();i++)
        {
            //make kmer
            if(i+kmerLength<=currentSequence.length())
            {
                String kmer=currentSequence.substring(i, i+kmerLength);
                //check whether it is already there or not
                if(CurrentBin.containsKey(kmer))
                {
                    KMER k=CurrentBin.get(kmer);
                    // A repeated kmer keeps one entry and gathers every start index.
                    k.updateIndex(i);
                }
                else
                {
                    //not there so add new kmer along with index
                    CurrentBin.put(kmer, new KMER(i));
                }
            }
        }
        Manager manager=new Manager();
        //kmer bins ready now start connection
        Iterator it=CurrentBin.entrySet().iterator();
        FilterSequence fs=new FilterSequence();
        // Entries are dropped through the iterator; removing from the map directly while iterating
        // would throw ConcurrentModificationException.
        while(it.hasNext())
        {
            Map.Entry me=(Map.Entry)it.next();
            manager.ConnectionBuilder((String)me.getKey(), currentSequence, kmerLength,s,(KMER)me.getValue());
            //for each kmer we get existing connection and filter doesn satisy criteria
            KMER k=CurrentBin.get(me.getKey());
            if(!k.valid)
            {
                try
                {
                	k.finalize();
                }catch(Throwable e){}
                it.remove();//dont have sufficient kmer mering at given index[coverage doesnt match] 
                System.gc();
                continue;
            }
            //again setting probability
            fs.SignificanceTest((String)me.getKey(), (KMER)me.getValue(), kmerLength,binNumber);
            // A kmer is kept only when it has exactly coverage minus one connections.
            if(k.getConnection().size()!=(k.getCoverage()-1))
            {
                try
                {
                	k.finalize();
                }catch(Throwable e){}
                it.remove();//dont have sufficient kmer mering at given index[coverage doesnt match] 
                continue;
            }
            //check for merging 
            BinNode head=binhead;
            // Earlier bins are searched in list order, and only the first bin holding the same
            // kmer receives the merge.
            while(head!=null)
            {
                LinkedHashMap<String,KMER>node=head.getCurrentBin();
                //search for kmer in current bin
                String ckmer=(String)me.getKey();  
                if(node.get(ckmer)!=null)
                {
                    //found
                    k=(KMER)me.getValue();
                    //now get index of current kmer and connection
                    LinkNode<Integer>CkmerIndex=k.getIndex().getHead();
                    TreeMap<Integer,LinkList<Integer>>Connection=k.getConnection();
                    //now get tlist of previous connection
                    if(Connection.containsKey(head.getBinNumber()))
                    {
                        LinkNode<Integer>tlist=Connection.get(head.getBinNumber()).getHead();
                        // From here k is the kmer of the earlier bin, which is the one updated.
                        k=node.get(ckmer);
                        //now get index of existing kmer in bin
                        LinkNode<Integer>Index=k.getIndex().getHead();
                        TreeSet<Integer>tree=new TreeSet<>();
                        //now merge
                        while(Index!=null)
                        {
                            tree.add(Index.getValue());
                            Index=Index.next;
                        }
                        LinkList<Integer>tmp=null;
                        //only add which index doesnt exist in current bin kmer
                        while(tlist!=null)
                        {
                            // Positions the earlier kmer already has are skipped, so no index is
                            // added twice.
                            if(!tree.contains(tlist.getValue()))
                            {
                                if(tmp==null)
                                {
                                    tmp=new LinkList<>();
                                }
                                tmp.addNode(tlist.getValue());
                            }
                            tlist=tlist.next;
                        }
                        LinkList<Integer>temp=tmp;
                        // AddNewIndex is called only when at least one new position exists.
                        if(tmp!=null)
                        {
                            tmp=new LinkList<>();
                            //add current bins kmer index
                            while(CkmerIndex!=null)
                            {
                                tmp.addNode(CkmerIndex.getValue());
                                CkmerIndex=CkmerIndex.next;
                            }
                            k.AddNewIndex(binNumber, temp,tmp);
                        }
                    }
                    // Restores k to the current entry; it is removed whether or not anything was
                    // merged.
                    k=(KMER)me.getValue();
                    try
                    {
                    	k.finalize();
                    }catch(Throwable e){}
                    it.remove();// remove the kmer from bin after merging it to previous bin
                    break;
                }
                head=head.next;//search in different bins
            }
        }
        /*checking*/
        manager=null;
        s=null;
        currentSequence=null;
        if(CurrentBin.size()>0)
        {
            System.out.println("Bin number "+binNumber);
            it=CurrentBin.entrySet().iterator();
            while(it.hasNext())
            {
                Map.Entry me=(Map.Entry)it.next();
                KMER k=CurrentBin.get(me.getKey());
                TreeMap<Integer,LinkList<Integer>>con=k.getConnection();
                Iterator tit=con.entrySet().iterator();
                System.out.println(me.getKey());
                while(tit.hasNext())
                {
                    Map.Entry x=(Map.Entry)tit.next();
                    LinkList<Integer>a=(LinkList<Integer>)x.getValue();
                    LinkNode<Integer>head=a.getHead();
                    while(head!=null)
                    {
                        System.out.print(head.getValue()+" , ");
                        head=head.next;
                    }
                    System.out.println("");
                }
                System.out.println("**************************************************************");
            }
        }
        return CurrentBin;
    }
}
