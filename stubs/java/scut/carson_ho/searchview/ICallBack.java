// Replacement for the Carson_Ho SearchView library's search callback (the library's spelling).
package scut.carson_ho.searchview;

public interface ICallBack {
    void SearchAciton(String string);
}
