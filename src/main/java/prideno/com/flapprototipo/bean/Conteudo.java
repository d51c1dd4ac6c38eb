/*
 * Declares an empty type, with no fields and no methods.
 */
package prideno.com.flapprototipo.bean;

public class Conteudo {
}
