/*
 * Pairs an int seqNo with a char chainID given to the constructor.
 */
package SelveRel;

class MissInfo{
  public int seqNo;
  public char chainID;
  public MissInfo(int s,char c){seqNo=s;chainID=c;}
}
