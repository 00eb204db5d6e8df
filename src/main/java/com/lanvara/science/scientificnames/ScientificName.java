/*
 * Holds one name entry: a common name, a binomial name, a database id and a read flag, with
 * setters used as rows are edited or marked.
 */
package com.lanvara.science.scientificnames;

public class ScientificName {
    String commonName,binomialName;
    int id;

    public ScientificName(){

    }

    /**
     * 1 means marked as read and 0 means unread, the same values the database rows use.
     */
    int markedRead = 0;
    public ScientificName(int id, String commonName, String binomialName, int markedRead){
        this.id = id;
        this.commonName = commonName;
        this.binomialName = binomialName;
        this.markedRead=markedRead;

    }

    /**
     * Used for entries not yet saved; id and markedRead stay 0.
     */
    public ScientificName(String commonName, String binomialName){
        this.commonName = commonName;
        this.binomialName=binomialName;

    }



    public String getCommonName() {
        return commonName;
    }

    public void setCommonName(String commonName) {
        this.commonName = commonName;
    }

    public String getBinomialName() {
        return binomialName;
    }

    public void setBinomialName(String binomialName) {
        this.binomialName = binomialName;
    }

    public int getId() {
        return id;
    }

    public int getMarkedRead() {
        return markedRead;
    }

    public void setMarkedRead(int markedRead) {
        this.markedRead = markedRead;
    }
}
