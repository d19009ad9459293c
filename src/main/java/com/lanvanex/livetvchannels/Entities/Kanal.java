/*
 * Holds one channel, read from the service JSON in KanalListActivity or from a Db row. ServerUrl
 * is what the global WebView loads first, and KanalUrl is then passed to WebTvActivity as its url
 * extra. Only plain getters and setters, with no checks.
 */
package com.lanvanex.livetvchannels.Entities;

public class Kanal {

    private int Id;
    private String Adi;
    private String ServerUrl;
    private String KanalUrl;
    // 1 when the channel is in the local favourites, else 0
    private int Favori;

    public int getId() {
        return Id;
    }

    public void setId(int id) {
        Id = id;
    }

    public String getAdi() {
        return Adi;
    }

    public void setAdi(String adi) {
        Adi = adi;
    }

    public String getServerUrl() {
        return ServerUrl;
    }

    public void setServerUrl(String serverUrl) {
        ServerUrl = serverUrl;
    }

    public String getKanalUrl() {
        return KanalUrl;
    }

    public void setKanalUrl(String kanalUrl) {
        KanalUrl = kanalUrl;
    }

    public int getFavori() {
        return Favori;
    }

    public void setFavori(int favori) {
        Favori = favori;
    }
}
