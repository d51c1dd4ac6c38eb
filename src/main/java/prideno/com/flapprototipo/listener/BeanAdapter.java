/*
 * Gives every BeanListener callback an empty body, so a caller can subclass it anonymously and
 * override only the callback it needs, as EmailDialog does with getResponseEmail. Callbacks that
 * are not overridden do nothing when they are invoked.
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

public class BeanAdapter implements BeanListener {
    @Override
    public void getListConteudo(List<Conteudo> lista, List<Categoria> listaCategoria, List<Recurso> listaRecurso, Funcao funcao) {

    }

    @Override
    public void getListBonus(List<Bonus> lista) {

    }

    @Override
    public void getListMensagem(List<Mensagem> lista) {

    }

    @Override
    public void getListCompra(List<Compra> lista) {

    }

    @Override
    public void getResponseEmail(boolean sended) {

    }

    @Override
    public void getUserId(int userId) {

    }

    @Override
    public void getCurtir(boolean enviado, int idCurtida) {

    }
}
