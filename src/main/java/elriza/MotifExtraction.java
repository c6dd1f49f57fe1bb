/*
 * Scores candidate motifs around one k-mer that occurs in several sequences. It loads the bin's
 * own sequence and each connected sequence in step with a cursor slot in index and a rewind point
 * in indexhead. The cursors are stepped like an odometer, so every combination of one occurrence
 * per sequence is visited. For each combination, SACMotif.SeedMotif scores the k-mer columns and
 * SACMotif.motifElongation grows the motif outward until both sides stop. A second pass repeats
 * the search with the k-mer's alternate position lists.
 */
package elriza;

import java.io.IOException;
import java.util.Iterator;
import java.util.Map;
import java.util.TreeMap;

public class MotifExtraction {
/**
 * Returns the same map it was given, with new motifs added under a Double key and the seed string.
 * totalSequence scales counts into strengths, and frequency is only passed on to SACMotif.
 */
public static TreeMap<Double, String> motifTour(KMER CurrentKmer, int BinNumber, int KmerLength, FileIo io, int totalSequence, double[] frequency, TreeMap output) throws IOException
{
            
            // Each Connection key names a sequence for io.getSequence and maps to the k-mer's
            // positions in it. The ascending key order fixes the order of sequences and slots
            // below.
            TreeMap <Integer,LinkList<Integer>> Connection = CurrentKmer.getConnection();
            TreeMap <Integer,LinkList<Integer>> updatedIndex = CurrentKmer.getUpdateIndex();           
            TreeMap <Integer,LinkList<Integer>> updatedConnection = CurrentKmer.getUpdateConnection();
            LinkList<Integer> updatedPos=null;
            // Node n of Sequences, index and indexhead belongs to the same sequence, with the
            // bin's own sequence first. index holds each sequence's current position node, and
            // indexhead holds the node that cursor rewinds to.
            DLinkList<String> Sequences= new DLinkList<String>();
            DLinkList<LinkNode<Integer>> index= new DLinkList<LinkNode<Integer>>();
            DLinkList<LinkNode<Integer>> indexhead= new DLinkList<LinkNode<Integer>>();
            
            index.addNode(CurrentKmer.getIndex().getHead());
            Sequences.addNode(io.getSequence(BinNumber));
            indexhead.addNode(CurrentKmer.getIndex().getHead());
            // j is the slot number of the connection being added, with the bin's own slot as 0.
            // For example, keys 4, 9 and 12 with only 9 in updatedConnection record slot 2 in
            // updatedPos.
            int j=1;
            for(int i : Connection.keySet())
            {  
                        Sequences.addNode(io.getSequence(i));  
                        index.addNode(Connection.get(i).getHead());
                        indexhead.addNode(Connection.get(i).getHead());             
                        if(updatedConnection != null )
                        {
                             if(updatedPos == null)
                             {
                                    updatedPos = new LinkList<Integer>(); 
                             }
                             if(updatedConnection.containsKey(i)==true)
                                     updatedPos.addNode(j);
                        }
                        j++;
            }
            // These keep the first slot, so every sweep can start over from it after the carry
            // loop has moved the working pointers.
            DLinkList<LinkNode<Integer>>.DLinkNode<LinkNode<Integer>> indexPtr = index.getHead();
            DLinkList<LinkNode<Integer>>.DLinkNode<LinkNode<Integer>> indexheadPtr=indexhead.getHead();
            DLinkList<LinkNode<Integer>>.DLinkNode<LinkNode<Integer>> setIndexPtr= indexPtr;
            DLinkList<LinkNode<Integer>>.DLinkNode<LinkNode<Integer>> setIndexHeadPtr= indexheadPtr;
            String seed = "";
            double fitnessScore=0.0;
            double strength=0.0;
            boolean flag = true;
            String []a=null;
            String []b=null;
           // Each turn steps the first slot through all its positions while the other slots stay
           // fixed, then the carry loop moves the next slot on. With two sequences holding 2 and 3
           // positions, 2 × 3 = 6 combinations are scored before flag turns false.
           while(flag==true)
           {          
                    while(indexPtr.getValue()!=null)
                    {   int leftgap=0;
                        int rightgap=0;
                         // The gap counts are passed by value as 0, so the gaps found come back
                         // only through the returned string.
                         a=SACMotif.SeedMotif(Sequences, indexPtr, KmerLength,leftgap,rightgap,totalSequence,frequency).split(",");                     
                     // A seed with gap columns at both ends is dropped. A seed with gaps on one
                     // side only is still elongated.
                     if((Integer.parseInt(a[0])>=1)&&(Integer.parseInt(a[2])>=1))
                    {   a=null;
                    }
                    else                 
                    {
                        leftgap=Integer.parseInt(a[0]);
                        rightgap=Integer.parseInt(a[2]);
                        seed=a[1];
                        fitnessScore=Double.valueOf(a[3]);
                        strength=Double.valueOf(a[4]);
                        a=null;     
                         // These are the offsets, from each occurrence's start, of the next column
                         // outside the seed on each side. Each round moves them one step outward.
                         int leftint=-1;
                         int rightint=KmerLength;
                         boolean leftflag=true;
                         boolean rightflag=true;
                         double templ=0.0, tempr=0.0, leftstrength=0.0, rightstrength=0.0;
                         while(leftflag==true||rightflag==true)
                          {
                             // split(",") drops only trailing empty fields, so an empty left or
                             // right token still arrives as an empty b[0] or b[1]. An empty token
                             // means that side added nothing this round.
                             b=SACMotif.motifElongation(Sequences.getHead(),indexPtr,leftint,rightint,leftflag,rightflag,leftgap,rightgap,totalSequence,frequency).split(",");
                               if(!b[0].isEmpty() && !b[1].isEmpty())
                                    seed=b[0].concat("-").concat(seed).concat("-").concat(b[1]);
                                else if(b[0].isEmpty()&&!b[1].isEmpty())
                                    seed=seed.concat("-").concat(b[1]);
                                else if(!b[0].isEmpty()&&b[1].isEmpty())
                                    seed=b[0].concat("-").concat(seed);
                              leftflag=Boolean.valueOf(b[2]);
                              rightflag=Boolean.valueOf(b[3]);
                              leftgap=Integer.parseInt(b[4]);
                              rightgap=Integer.parseInt(b[5]);
                              leftint--;
                              rightint++;
                              // Gap-column scores wait in templ, tempr, leftstrength and
                              // rightstrength, and are added only once a conserved column follows
                              // on that side, so gaps ending the motif add nothing. For example, a
                              // right gap scoring 0.3 is parked in tempr, and a conserved 1.0 next
                              // round adds 1.0 + 0.3.
                              if(leftgap==0&&rightgap==0)
                              {
                                  fitnessScore=fitnessScore+Double.valueOf(b[6])+Double.valueOf(b[7])+templ+tempr;
                                  strength=strength+Double.valueOf(b[8])+Double.valueOf(b[9])+leftstrength+rightstrength;
                                  templ=0.0;
                                  tempr=0.0;
                                  leftstrength=0.0;
                                  rightstrength=0.0;  
                              }
                              else if(leftgap==0&&rightgap!=0)
                              {
                                  fitnessScore=fitnessScore+Double.valueOf(b[6])+templ;
                                  tempr=tempr+Double.valueOf(b[7]);
                                  templ=0.0;
                                  strength=strength+Double.valueOf(b[8])+leftstrength;
                                  rightstrength=rightstrength+Double.valueOf(b[9]);
                                  leftstrength=0.0;
                              }
                              else if(leftgap!=0&&rightgap==0)
                              {
                                  fitnessScore=fitnessScore+Double.valueOf(b[7])+tempr;
                                  templ=templ+Double.valueOf(b[6]);
                                  tempr=0.0;
                                  strength=strength+Double.valueOf(b[9])+rightstrength;
                                  leftstrength=leftstrength+Double.valueOf(b[8]);
                                  rightstrength=0.0;
                              }                              
                              else if(leftgap!=0&&rightgap!=0)
                              {
                                  templ=templ+Double.valueOf(b[6]);
                                  tempr=tempr+Double.valueOf(b[7]);
                                  leftstrength=leftstrength+Double.valueOf(b[8]);
                                  rightstrength=rightstrength+Double.valueOf(b[9]);                                  
                              }                      
                              b=null;
                              
                              // Two gap columns in a row end elongation on that side, counting the gap
                              // columns that the seed already ends with.
                              if(rightgap>=2)
                              {  rightflag=false;}
                                if(leftgap>=2)
                                {   leftflag=false;}
                         } 

                    // strip the trailing gap positions ("x-") from both ends of the seed
                    seed=seed.substring(leftgap*2, seed.length()-(rightgap*2));
                    
                     // m counts the columns, so strength is averaged per column before joining the
                     // score. For example, score 3.2, strength 2.4 and seed "A-[CS]-G" give 3
                     // columns and key 3.2 + 0.8 = 4.0. Single-column seeds are not stored.
                     String []m=seed.split("-");
                    if(m.length>=2)
                        output.put(fitnessScore+ (strength/m.length), seed);
                    seed="";
                    }    
                     // The first slot moves to its next position even when the seed was dropped,
                     // so each combination is tried once.
                     indexPtr.data= indexPtr.getValue().next;                      
                               
             
               }
                      // Carry step: an exhausted slot rewinds to its indexhead node and the next
                      // slot advances one position. This repeats while that slot is exhausted too.
                      while(indexPtr.getValue()==null&&flag==true)
                      {  indexPtr.data=indexheadPtr.getValue();
                            indexPtr=indexPtr.next;
                            indexheadPtr=indexheadPtr.next;
                            indexPtr.data= indexPtr.getValue().next;
                            // The search ends once the last slot, the one with no next node, runs
                            // out of positions.
                            if(indexPtr.data==null&&indexheadPtr.next==null)
                            flag=false;
                      }
                      indexPtr=setIndexPtr;
                      indexheadPtr=setIndexHeadPtr;
                     
          
               
             }
            // In the second pass, each updatedIndex entry replaces the first slot's rewind point
            // with its own list and swaps one connected slot's list for the matching
            // updatedConnection list. It then reruns the same enumeration.
            if(updatedPos!=null){
                // Slot numbers were added in ascending key order. After reverse(), one is taken
                // per updatedIndex entry, so updatedPos needs at least as many nodes as
                // updatedIndex has entries.
                updatedPos.reverse();
                indexPtr=setIndexPtr;
                indexheadPtr=setIndexHeadPtr;
                LinkNode<Integer> head= updatedPos.getHead();
                int pos=0;
                LinkList<Integer> indexdata;
                DLinkList<LinkNode<Integer>>.DLinkNode<LinkNode<Integer>> tmpPtr;
                LinkNode<Integer> tmp;
                for(Iterator it = updatedIndex.entrySet().iterator();it.hasNext();)
                {
                     Map.Entry me = (Map.Entry)it.next();      
                     pos=head.getValue();
                     head=head.next;
                     indexdata=(LinkList<Integer>) (me.getValue()); 
                     // The first slot's rewind point now starts at this entry's own positions.
                     indexheadPtr.data=indexdata.getHead();
                     // pos steps from the first slot reach the connected slot whose list this
                     // entry swaps.
                     for(j=0; j!=pos ; j++)
                     {          
                         indexheadPtr=indexheadPtr.next;
                     }
                     // The slot and its own list head are saved so they can be put back after this
                     // entry's search.
                     tmpPtr=indexheadPtr;
                     tmp=indexheadPtr.getValue();
                     // The updatedIndex key selects the replacement list from updatedConnection.
                     indexheadPtr.data= updatedConnection.get(me.getKey()).getHead();
                     // Every slot starts this entry's walk from its rewind point.
                     for(indexPtr=setIndexPtr, indexheadPtr=setIndexHeadPtr; indexPtr!=null; indexPtr=indexPtr.next, indexheadPtr=indexheadPtr.next)
                         indexPtr.data=indexheadPtr.getValue();
                     indexPtr=setIndexPtr;
                     indexheadPtr=setIndexHeadPtr;
                     flag=true;
                     // This is the same odometer enumeration and scoring as the first pass, now
                     // over the swapped lists.
                     while(flag==true)
                        {
                                  while(indexPtr.getValue()!=null)
                                  {   int leftgap=0;
                                      int rightgap=0;
                                        a=SACMotif.SeedMotif(Sequences, indexPtr, KmerLength,leftgap,rightgap,totalSequence,frequency).split(",");                     
                                  if((Integer.parseInt(a[0])>=1)&&(Integer.parseInt(a[2])>=1))
                                  {   a=null;                   
                                  }
                                  else                 
                                  {
                                      leftgap=Integer.parseInt(a[0]);
                                      rightgap=Integer.parseInt(a[2]);
                                      seed=a[1];
                                      fitnessScore=Double.valueOf(a[3]);
                                      strength=Double.valueOf(a[4]);
                                      a=null;     

                                       int leftint=-1;
                                       int rightint=KmerLength;
                                       boolean leftflag=true;
                                       boolean rightflag=true;
                                       double templ=0.0,tempr=0.0,leftstrength=0.0,rightstrength=0.0;
                                       while(leftflag==true||rightflag==true)
                                        {
                                           b=SACMotif.motifElongation(Sequences.getHead(),indexPtr,leftint,rightint,leftflag,rightflag,leftgap,rightgap,totalSequence,frequency).split(",");
                                            if(!b[0].isEmpty() && !b[1].isEmpty())
                                                  seed=b[0].concat("-").concat(seed).concat("-").concat(b[1]);
                                              else if(b[0].isEmpty()&&!b[1].isEmpty())
                                                  seed=seed.concat("-").concat(b[1]);
                                              else if(!b[0].isEmpty()&&b[1].isEmpty())
                                                   seed=b[0].concat("-").concat(seed);
                                            leftflag=Boolean.valueOf(b[2]);
                                            rightflag=Boolean.valueOf(b[3]);
                                            leftgap=Integer.parseInt(b[4]);
                                            rightgap=Integer.parseInt(b[5]);
                                            leftint--;
                                            rightint++;
                                            if(leftgap==0&&rightgap==0)
                                            {
                                                fitnessScore=fitnessScore+Double.valueOf(b[6])+Double.valueOf(b[7])+templ+tempr;
                                                strength=strength+Double.valueOf(b[8])+Double.valueOf(b[9])+leftstrength+rightstrength;
                                                templ=0.0;
                                                tempr=0.0;
                                                leftstrength=0.0;
                                                rightstrength=0.0;  
                                            }
                                            else if(leftgap==0&&rightgap!=0)
                                            {
                                                fitnessScore=fitnessScore+Double.valueOf(b[6])+templ;
                                                tempr=tempr+Double.valueOf(b[7]);
                                                templ=0.0;
                                                strength=strength+Double.valueOf(b[8])+leftstrength;
                                                rightstrength=rightstrength+Double.valueOf(b[9]);
                                                leftstrength=0.0;
                                            }
                                            else if(leftgap!=0&&rightgap==0)
                                            {
                                                fitnessScore=fitnessScore+Double.valueOf(b[7])+tempr;
                                                templ=templ+Double.valueOf(b[6]);
                                                tempr=0.0;
                                                strength=strength+Double.valueOf(b[9])+rightstrength;
                                                leftstrength=leftstrength+Double.valueOf(b[8]);
                                                rightstrength=0.0;
                                            }                              
                                            else if(leftgap!=0&&rightgap!=0)
                                            {
                                                templ=templ+Double.valueOf(b[6]);
                                                tempr=tempr+Double.valueOf(b[7]);
                                                leftstrength=leftstrength+Double.valueOf(b[8]);
                                                rightstrength=rightstrength+Double.valueOf(b[9]);                                  
                                            }                      
                                            b=null;

                                            if(rightgap>=2)
                                            {  rightflag=false;}
                                              if(leftgap>=2)
                                              {   leftflag=false;}
                                       } 

                                  seed=seed.substring(leftgap*2, seed.length()-(rightgap*2));

                                    String []m=seed.split("-");
                                  if(m.length>=2)
                                      output.put(fitnessScore+ (strength/m.length), seed);

                                  seed="";
                                  }    
                                   indexPtr.data= indexPtr.getValue().next;                      


                             }
                                    while(indexPtr.getValue()==null&&flag==true)
                                    {  indexPtr.data=indexheadPtr.getValue();
                                          indexPtr=indexPtr.next;
                                          indexheadPtr=indexheadPtr.next;
                                          indexPtr.data= indexPtr.getValue().next;
                                          if(indexPtr.data==null&&indexheadPtr.next==null)
                                          flag=false;
                                    }
                                    indexPtr=setIndexPtr;
                                    indexheadPtr=setIndexHeadPtr;

                       }                                   
                      
                     // The connected slot gets its own list back before the next entry. The first
                     // slot's rewind point is set afresh by every entry anyway.
                     tmpPtr.data=tmp;
                     it.remove();

        }
            }
            
            setIndexPtr=null;
            setIndexHeadPtr=null;
            indexPtr = null;
            indexheadPtr=null;
            // Clears the three per-call lists, then CurrentKmer.finalize() is called directly as
            // the k-mer's last use here.
            Sequences.deleteNode();       
            index.deleteNode();
            indexhead.deleteNode();
            CurrentKmer.finalize();
            
            // The caller's own map is returned, so assigning the result back keeps the same
            // object.
            return (output);
    }
}
