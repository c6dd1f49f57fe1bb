/*
 * Scores alignment columns of protein sequences for the motif search. Both methods collect, for
 * one column, the residue at each occurrence, walking the occurrence slots and the sequence list
 * in step. A column with one residue is fully conserved. A mixed column is compared with fixed
 * background frequencies by an Apache Commons Math G-test; it is kept as a bracketed residue set
 * when significant at 0.05, and otherwise written as x. Results come back as comma-separated
 * strings.
 */
package elriza;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.apache.commons.math3.stat.inference.GTest;

public class SACMotif {   
    /**
     * Expected share of each of the 20 standard amino-acid letters. A mixed column may hold only
     * these letters, since its expected counts are looked up here and multiplied by totalSeq.
     */
    private static final HashMap<Character, Double> backGround;
    static {
        backGround = new HashMap<Character, Double>();
        backGround.put('A', 0.0825);
        backGround.put('R', 0.0553);
        backGround.put('N', 0.0406);
        backGround.put('D', 0.0545);
        backGround.put('C', 0.0137);
        backGround.put('Q', 0.0393);
        backGround.put('E', 0.0675);
        backGround.put('G', 0.0707);
        backGround.put('H', 0.0227);
        backGround.put('I', 0.0596);
        backGround.put('L', 0.0966);
        backGround.put('K', 0.0584);
        backGround.put('M', 0.0242);
        backGround.put('F', 0.0386);
        backGround.put('P', 0.0470);
        backGround.put('S', 0.0656);
        backGround.put('T', 0.0534);
        backGround.put('W', 0.0108);
        backGround.put('Y', 0.0292);
        backGround.put('V', 0.0687);
    } 
    /**
     * Builds the seed from the kmerLength columns starting at each slot's current position, for
     * indexPtr and every slot after it, matched one to one with Sequences. One token per column is
     * joined with "-". leftgap counts gap columns before the first kept column, and rightgap
     * counts those after the last.
     */
    public static String SeedMotif(DLinkList<String> Sequences, DLinkList<LinkNode<Integer>>.DLinkNode<LinkNode<Integer>> indexPtr, int kmerLength, int leftgap, int rightgap, int totalSeq, double[] frequency)
    {   
        String seed="";
        HashMap <Character,Integer> seedChar = new HashMap<Character,Integer>();
        boolean checker=true;
        double score=0.0;
        double strength=0.0;
        GTest gtest =new GTest();
        // Columns stop early once either gap count reaches 4, so a seed can be shorter than
        // kmerLength.
        for(int i=0;i<kmerLength&&leftgap<4&&rightgap<4;i++)
        {
              DLinkList<LinkNode<Integer>>.DLinkNode<LinkNode<Integer>> head=indexPtr;
            DLinkList<String>.DLinkNode<String> Seqhead = Sequences.getHead();
            while(head!=null)
            {    char ch = Seqhead.getValue().charAt(head.data.getValue()+i);
                if(seedChar.containsKey(ch))
                    {
                        seedChar.put(ch, seedChar.get(ch) +1);
                    }
                    else
                    {
                        seedChar.put(ch, 1);
                    }
                head=head.next;
                Seqhead=Seqhead.next;
            } 
           if(seedChar.size()>1)
           {
               // One pass over the entries builds the residue set and the observed counts,
               // expected counts and strength, removing entries as it goes. The break then leaves,
               // and seedChar is empty for the next column.
               for(Iterator it = seedChar.entrySet().iterator(); it.hasNext();)
               {
                       int index=0;
                       String charset="";
                       long []observed=new long[seedChar.size()];
                       double [] expected = new double [seedChar.size()];
                       Map.Entry pair = (Map.Entry)it.next();
                       charset=charset+pair.getKey();
                       observed[index]=(int)pair.getValue();
                       // Each residue adds its count divided by totalSeq. For example, counts 3
                       // and 2 with totalSeq 5 add 1.0.
                       strength=strength+((int)(pair.getValue())*1.0/totalSeq);
                       expected[index++]=(backGround.get((pair.getKey()))*totalSeq);
                       
                       it.remove();
                       
                       while(it.hasNext())
                       {
                          pair = (Map.Entry)it.next();
                          charset=charset+pair.getKey();
                          observed[index]=(int)pair.getValue();
                          strength=strength+((int)(pair.getValue())*1.0/totalSeq);
                          expected[index++]=(backGround.get((pair.getKey()))*totalSeq);
                          it.remove();                             
                       }
                                              
                       seedChar.clear();    
                       // score adds the square root of the G statistic divided by totalSeq. The
                       // three-argument gTest is true when the counts differ from background at
                       // the 0.05 level.
                       score=score+Math.sqrt(gtest.gTest(expected, observed)/totalSeq);
                       boolean regChar=gtest.gTest(expected, observed,0.05);
                       expected=null;
                       observed=null;
                       if(regChar==false)
                       {  if(i+1==kmerLength)
                           {
                               seed=seed+"x";
                           }
                           else
                           {
                               seed=seed+"x-";
                           }
                           // checker stays true until a column is kept, so earlier gaps count as
                           // leftgap. A later kept column resets rightgap, so rightgap counts only
                           // trailing gaps.
                           if(checker==true)
                            leftgap++;
                           else
                               rightgap++;   
                           
                       }
                       else
                       {
                           if(i+1==kmerLength)
                           {
                               seed=seed+"["+charset+"]";
                           }
                           else
                           {
                                seed=seed+"["+charset+"]-";
                           }
                            checker=false;
                            rightgap=0;                   
                        }   
                           
                   break;                  
               } 
           }
           else
           {
                 // A residue shared by every occurrence is written as itself and adds 1 to both
                 // score and strength.
                 for(Iterator it = seedChar.entrySet().iterator(); it.hasNext();)
                   {
                       Map.Entry pair = (Map.Entry)it.next();
                       if(i+1==kmerLength)
                       {
                            seed=seed+pair.getKey();
                       }
                       else
                      {
                            seed=seed+pair.getKey()+"-";
                      }                     
                       seedChar.clear();
                       checker=false;
                       rightgap=0;
                       strength=strength+1;
                       score=score+1;
                       break;
                                           
                    }
                   
             }
            
        }
       // For example, with kmerLength 3, a non-significant column 0, an all-C column 1 and a
       // non-significant column 2 return "1,x-C-x,1,...". motifTour then drops this seed for
       // having gaps on both sides.
       return(leftgap+","+seed+","+rightgap+","+score+","+strength);
    }
    
    /**
     * Reads one more column on each side that is still open, at offsets leftint and rightint from
     * each occurrence's start, and scores it like a seed column. Each gap count comes back
     * incremented on a gap column, 0 on a kept one, and unchanged when that side added nothing.
     */
    public static String motifElongation(DLinkList<String>.DLinkNode<String> Seqhead, DLinkList<LinkNode<Integer>>.DLinkNode<LinkNode<Integer>> head, int leftint, int rightint, boolean leftflag, boolean rightflag, int leftgap, int rightgap, int totalSeq, double[] frequency) {
        HashMap <Character,Integer> leftChar = new HashMap<Character,Integer>();
        HashMap <Character,Integer> rightChar = new HashMap<Character,Integer>();
        String leftchar="",rightchar="";
        GTest gtest =new GTest();
        double leftscore=0.0,rightscore=0.0;
        double leftstrength=0.0,rightstrength=0.0;
        while(head!=null && (leftflag==true||rightflag==true) )
        {
            // A side closes for all occurrences once any occurrence's column would fall before its
            // sequence start. Counts already gathered on that side are then discarded.
            if(head.data.getValue()+leftint<0&&leftflag==true)
            {   
                leftflag=false;
                
            }
            if(leftflag==true)
            {
               char ch = Seqhead.getValue().charAt(head.data.getValue()+leftint);
               if(leftChar.containsKey(ch))
                {
                    leftChar.put(ch, leftChar.get(ch) +1);
                }
                else
                {
                    leftChar.put(ch, 1);
                }                                          
            }
            else
            {
                if(leftChar!=null)
                    leftChar.clear();
                
                leftChar=null;
                leftchar="";
               
            }
            // The right side closes the same way once a column would run past a sequence's end.
            if(head.data.getValue()+rightint>=Seqhead.getValue().length()&&rightflag==true)
            {  rightflag=false;
             
            }               
           if(rightflag==true)
            {
               char ch = Seqhead.getValue().charAt(head.data.getValue()+rightint);
               if(rightChar.containsKey(ch))
                {
                    rightChar.put(ch, rightChar.get(ch) +1);
                }
                else
                {
                    rightChar.put(ch, 1);
                }                                          
            }
            else
            {
                if(rightChar!=null)
                    rightChar.clear();
               
                rightChar=null;
                    rightchar="";              
               
            }   
            head=head.next;
            Seqhead=Seqhead.next;
        }
        
        // A null map means the side closed, so its token stays empty and its score and strength
        // stay 0.
        if(leftChar!=null)
        {
            if(leftChar.size()>1)
           {
               String charset="";
               long []observed=new long[leftChar.size()];
               double [] expected = new double [leftChar.size()];                      
               int index=0;
               for(Iterator it = leftChar.entrySet().iterator(); it.hasNext();)
               {
    
                   Map.Entry pair = (Map.Entry)it.next();
                   charset=charset+pair.getKey();
                   observed[index]=(int)pair.getValue();
                   leftstrength=leftstrength+((int)(pair.getValue())*1.0/totalSeq);
                   expected[index++]=(backGround.get((pair.getKey()))*totalSeq);

                   it.remove();
               }
                       
                       leftChar.clear();    
                       leftscore=leftscore+Math.sqrt(gtest.gTest(expected, observed)/totalSeq);
                       boolean regChar=gtest.gTest(expected, observed,0.05);
                       expected=null;
                       observed=null;
                       // A non-significant column becomes x and lengthens the gap run. A
                       // significant one is written as its residue set and ends the run.
                       if(regChar==false)
                       {  leftchar="x";
                          leftgap++;
                            
                       }
                       else
                       {
                            leftchar="["+charset+"]";
                            leftgap=0;
                            
                            
                     }                     
           }
            else
            {
                // When every occurrence has the same residue, it is kept as itself, score and
                // strength each add 1, and the gap run ends.
                for(Iterator it = leftChar.entrySet().iterator(); it.hasNext();)
                   {
                       Map.Entry pair = (Map.Entry)it.next();
                
                       leftchar=(String.valueOf(pair.getKey()));
                       leftChar.clear();
                       leftscore=leftscore+1;
                       leftgap=0;
                       leftstrength=leftstrength+1;                  
                   }
            }
        } 
        if(rightChar!=null)
        {
            if(rightChar.size()>1)
           {
                
               String charset="";
               long []observed=new long[rightChar.size()];
               double [] expected = new double [rightChar.size()];                      
               int index=0;
               for(Iterator it = rightChar.entrySet().iterator(); it.hasNext();)
               {
    
                   Map.Entry pair = (Map.Entry)it.next();
                   charset=charset+pair.getKey();
                   observed[index]=(int)pair.getValue();
                   rightstrength=rightstrength+((int)(pair.getValue())*1.0/totalSeq);
                   expected[index++]=(backGround.get((pair.getKey()))*totalSeq);

                   it.remove();
               }
                       
                       rightChar.clear();    
                       rightscore=rightscore+Math.sqrt(gtest.gTest(expected, observed)/totalSeq);
                       boolean regChar=gtest.gTest(expected, observed,0.05);
                       expected=null;
                       observed=null;
                       if(regChar==false)
                       {  rightchar="x";
                          rightgap++;
                                                        
                       }
                       else
                       {
                            rightchar="["+charset+"]";
                            rightgap=0;
                              
                     }                     
           }
            else
            {
                for(Iterator it = rightChar.entrySet().iterator(); it.hasNext();)
                   {
                       Map.Entry pair = (Map.Entry)it.next();
                
                          rightchar=(String.valueOf(pair.getKey()));
                          rightChar.clear();
                          rightstrength=rightstrength+1;
                          rightgap=0;
                          rightscore=rightscore+1;               
                   }            
           }                                              
       }
        // Ten fields are returned, in the order motifTour reads them as b[0] to b[9]: left and
        // right token, both flags, both gap counts, both scores and both strengths.
        return(leftchar+","+rightchar+","+leftflag+","+rightflag+","+leftgap+","+rightgap+","+leftscore+","+rightscore+","+leftstrength+","+rightstrength);
    
    }
}
