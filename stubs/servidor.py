# Stand-in for the app's server (subscription status, Pix charges): always "not subscribed".
# Start: python3 stubs/servidor.py [porta]
import json, sys, uuid
from http.server import BaseHTTPRequestHandler, ThreadingHTTPServer

cobrancas = {}


class Servidor(BaseHTTPRequestHandler):
    def do_GET(self):
        codigo, corpo = self.atender()
        self.send_response(codigo)
        self.end_headers()
        self.wfile.write(json.dumps(corpo, ensure_ascii=False).encode())

    do_POST = do_GET

    def atender(self):
        if not self.headers.get("Authorization", "").startswith("Bearer "):
            return 401, {"erro": "token de login ausente"}
        if self.command == "GET":
            return 200, {"ativa": False, "validoAte": "", "origem": "nenhuma"}
        pedido = json.loads(self.rfile.read(int(self.headers["Content-Length"])))
        for campo in ("cpf", "nome", "sobrenome", "telefone"):
            if not str(pedido.get(campo) or "").strip():
                return 400, {"erro": f"{campo} obrigatório"}
        id = uuid.uuid4().hex
        cobrancas[id] = {"id": id, "pixCopiaECola": f"PIX|{id}|{pedido['cpf']}|{pedido['nome']} {pedido['sobrenome']}|{pedido['telefone']}"}
        return 201, cobrancas[id]


ThreadingHTTPServer(("localhost", int(sys.argv[1]) if len(sys.argv) > 1 else 8080), Servidor).serve_forever()
