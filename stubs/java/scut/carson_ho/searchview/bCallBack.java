// Replacement for the Carson_Ho SearchView library's back callback (the library's spelling).
package scut.carson_ho.searchview;

public interface bCallBack {
    void BackAciton();
}
