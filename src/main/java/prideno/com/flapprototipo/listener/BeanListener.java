/*
 * Declares the callbacks through which loading and posting code hands results back to its caller,
 * one method for each kind of result. Implementers that need only some of them can extend
 * BeanAdapter.
 */
package prideno.com.flapprototipo.listener;

import prideno.com.flapprototipo.bean.Bonus;
import prideno.com.flapprototipo.bean.Categoria;
import prideno.com.flapprototipo.bean.Compra;
import prideno.com.flapprototipo.bean.Conteudo;
import prideno.com.flapprototipo.bean.Funcao;
import prideno.com.flapprototipo.bean.Mensagem;
import prideno.com.flapprototipo.bean.Recurso;

import java.util.List;

public interface BeanListener {
    public void getListConteudo( List<Conteudo> lista, List<Categoria> listaCategoria, List<Recurso> listaRecurso, Funcao funcao);
    public void getListBonus( List<Bonus> lista);
    public void getListMensagem( List<Mensagem> lista);
    public void getListCompra(List<Compra> lista);
    /**
     * EmailDialog treats true as "the e-mail was accepted" and shows its success message only
     * then.
     */
    public void getResponseEmail(boolean sended);
    public void getUserId(int userId);
    public void getCurtir(boolean enviado, int idCurtida);
}
