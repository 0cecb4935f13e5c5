/* Part of the back-end stand-in (see BackEnd): one endpoint of the SDK servers, answering a Call. */
package standin.server;

public interface Route {
    Reply handle(Call c) throws Exception;
}
